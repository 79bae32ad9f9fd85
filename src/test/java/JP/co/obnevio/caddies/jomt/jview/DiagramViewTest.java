/*
 * Drives the diagram view with synthetic mouse events through the drag and mouse helpers of
 * ViewFixture, where boxes a and b, the view and the project are set up. It checks selection and
 * moving with one undo step, resizing from a knob, area selection, which figure is hit where
 * figures overlap, how a mode can stop the event chain, and scrolling while dragging near the
 * edge.
 */
package JP.co.obnevio.caddies.jomt.jview;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.DiagramMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.JomtMode;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class DiagramViewTest extends ViewFixture {
    @Test
    void dragMovesTheSelectionAsOneUndoableEdit() {
        // Dragging from (70,70) to (100,90) moves a by (30,20), from (60,60) to (90,80), and a
        // single undo puts it back.
        drag(70, 70, 100, 90);
        assertArrayEquals(new Object[] {a}, view.getSelectedPresentations());
        assertEquals(new Pnt2d(90, 80), a.getLocation());
        project.undoManager.undo();
        assertEquals(new Pnt2d(60, 60), a.getLocation());
    }

    @Test
    void dragOnAKnobResizesAndOnEmptySpaceSelectsTheArea() {
        // A drag of zero length only selects a so that its knobs show; dragging a knob at
        // (140,100) by (30,30) then grows the width to 110 and the height to 70 while the top-left
        // corner stays at (60,60).
        drag(70, 70, 70, 70);
        drag(140, 100, 170, 130);
        assertEquals(110, a.getWidth());
        assertEquals(70, a.getHeight());
        assertEquals(new Pnt2d(60, 60), a.getLocation());
        // Starting on empty space at (300,250) and dragging back to (50,50) spans both boxes, so
        // both end up selected.
        drag(300, 250, 50, 50);
        assertEquals(2, view.getSelectedPresentations().length);
    }

    @Test
    void theFrontmostPresentationIsHitWhereTheyOverlap() {
        // (130,90) lies where a and b overlap, and the click selects b, the one in front.
        drag(130, 90, 130, 90);
        assertArrayEquals(new Object[] {b}, view.getSelectedPresentations());
    }

    @Test
    void aLineIsPickedOverItsEndBoxOfTheSameDepth() throws Exception {
        project.doc.beginTransaction();
        BinaryRelationPresentation line = new BinaryRelationPresentation();
        project.doc.add(line);
        new SimpleDiagram(project.doc, view.getDiagram()).addPresentation(line,
            new SimpleAssociation(project.doc).createAssociation(new UClassifier[] {(UClassifier) a.getModel(), (UClassifier) b.getModel()}));
        line.setSourcePresentation(a);
        line.setTargetPresentation(b);
        // The line gets depth -1, so among the first two figures findTargetElement is expected to
        // pick the second one, the line.
        line.setDepth(-1);
        project.doc.commitTransaction();
        view.getDiagramEditor().refresh();
        List figures = new ArrayList(view.getDiagramEditor().getElements().subList(0, 2));
        assertSame(figures.get(1), DiagramMode.findTargetElement(figures));
    }

    @Test
    void aModeThatConsumesTheEventEndsTheChain() {
        // The added mode consumes the press, so later modes never see it: nothing is selected and
        // a stays at (60,60).
        view.addMode(new JomtMode() {
            @Override
            public void mousePressed(MouseEvent e) {
                e.consume();
            }
        });
        drag(70, 70, 100, 90);
        assertEquals(0, view.getSelectedPresentations().length);
        assertEquals(new Pnt2d(60, 60), a.getLocation());
    }

    @Test
    void draggingNearTheEdgeScrollsTheCanvas() {
        mouse(MouseEvent.MOUSE_PRESSED, 70, 70);
        // A drag to x = 395 comes near the right edge of the view, so the canvas scrolls and view
        // x 0 maps to a positive model x.
        mouse(MouseEvent.MOUSE_DRAGGED, 395, 150);
        assertTrue(view.getPresentationHolder().toModelX(0) > 0);
    }
}
