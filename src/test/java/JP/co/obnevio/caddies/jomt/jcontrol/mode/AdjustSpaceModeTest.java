/*
 * Tests the worked cases of the space-expanding modes through synthetic mouse events and direct
 * calls. move starts each drag on a press by making a new project and a 400 by 300 view for the
 * mode, then sends pressed or dragged events with the first button held. The mode fixes its axis
 * on the first large enough move and afterwards only flips the sign along it. Each move keeps only
 * its own guide elements, and the range test counts only shapes wholly past the start line.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The worked examples of the space-adjusting modes' comments. */
class AdjustSpaceModeTest {
    /**
     * One mode per test instance; each press in move gives it a new view, while its direction
     * field is kept.
     */
    final ExpandSpaceMode mode = new ExpandSpaceMode();

    void move(int id, int x, int y) {
        // Only a press sets up a new project and view, so drags act on the view of the last press.
        if (id == MouseEvent.MOUSE_PRESSED) {
            ProjectContext.setCurrentProject(new Project(new JomtEntityStore()));
            DiagramView view = new DiagramView(new UDiagram("Class Diagram"));
            view.getComponent().setSize(400, 300);
            mode.setDiagramView(view);
        }
        // Every event carries BUTTON1_DOWN_MASK, so the mode sees the first button held on press
        // and on drag alike.
        MouseEvent e = new MouseEvent(new JPanel(), id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
        if (id == MouseEvent.MOUSE_PRESSED) {
            mode.mousePressed(e);
        } else {
            mode.mouseDragged(e);
        }
    }

    @Test
    void theFirstMoveOfThreeOrMoreFixesTheAxisAndOnlyItsSignChanges() {
        move(MouseEvent.MOUSE_PRESSED, 100, 100);
        // A move of 1 on each axis fixes no direction.
        move(MouseEvent.MOUSE_DRAGGED, 101, 101);
        assertNull(mode.direction);
        // A move of (5, 1) is mostly horizontal and positive, which gives RIGHT.
        move(MouseEvent.MOUSE_DRAGGED, 105, 101);
        assertEquals(AdjustDirection.RIGHT, mode.direction);
        // A move of (-2, 10) is mostly vertical, yet the axis stays horizontal and only the sign
        // flips, which gives LEFT.
        move(MouseEvent.MOUSE_DRAGGED, 98, 110);
        assertEquals(AdjustDirection.LEFT, mode.direction);
        move(MouseEvent.MOUSE_PRESSED, 100, 100);
        // The test clears direction itself after the second press before checking the next drag.
        mode.direction = null;
        // A move of (4, -6) from the new press is mostly vertical and upward, which gives TOP.
        move(MouseEvent.MOUSE_DRAGGED, 104, 94);
        assertEquals(AdjustDirection.TOP, mode.direction);
    }

    @Test
    void eachMoveKeepsOnlyTheGuidesItDraws() throws Exception {
        move(MouseEvent.MOUSE_PRESSED, 100, 100);
        RectPresentation box = new RectPresentation();
        // The box at (150, 80) lies to the right of the start at x 100.
        box.setLocation(new Pnt2d(150, 80));
        mode.getDiagram().getPresentations().add(box);
        move(MouseEvent.MOUSE_DRAGGED, 120, 100);
        move(MouseEvent.MOUSE_DRAGGED, 130, 100);
        // pendingElements is private to AdjustSpaceMode, so it is read by reflection. After two
        // drags it holds one element, so the first drag's guides were not kept.
        Field pending = AdjustSpaceMode.class.getDeclaredField("pendingElements");
        pending.setAccessible(true);
        assertEquals(1, ((List) pending.get(mode)).size());
    }

    @Test
    void onlyShapesWhollyBeyondTheStartAreInRangeAndTheStartLineIsHalfOpen() {
        Pnt2d start = new Pnt2d(100, 0);
        Vec2d right = new Vec2d(20, 0);
        // With a move to the right from x 100, a shape starting at 100 is in range and one
        // starting at 99 is not.
        assertTrue(mode.isRectangleInRange(new Rectangle2d(100, 0, 10, 10), start, right));
        assertFalse(mode.isRectangleInRange(new Rectangle2d(99, 0, 10, 10), start, right));
        // With a move to the left, a shape from 80 to 100 ends exactly on the start line and is in
        // range.
        assertTrue(mode.isRectangleInRange(new Rectangle2d(80, 0, 20, 10), start, new Vec2d(-20, 0)));
        // containsPoint accepts a shape from 100 to 110 but not one from 90 to 100, which only
        // touches x 100, so only one side of the start line includes it.
        assertTrue(mode.containsPoint(new Rectangle2d(100, 0, 10, 10), start, right));
        assertFalse(mode.containsPoint(new Rectangle2d(90, 0, 10, 10), start, right));
    }

    @Test
    void aVerticalSequenceGuideStaysLevelAtTheLowerOfStartAndPointer() {
        ExpandSequenceDiagramSpaceMode sequence = new ExpandSequenceDiagramSpaceMode();
        sequence.direction = AdjustDirection.TOP;
        // The start is at y 120 and the pointer at y 80. The guide stays level at y 120, the
        // larger y and so the lower on screen.
        Pnt2d[] guide = sequence.computeAdjustedPoints(new Pnt2d[] {new Pnt2d(0, 120), new Pnt2d(500, 120)},
            new Pnt2d[] {new Pnt2d(0, 80), new Pnt2d(500, 80)});
        assertArrayEquals(new Pnt2d[] {new Pnt2d(0, 120), new Pnt2d(500, 120)}, guide);
    }
}
