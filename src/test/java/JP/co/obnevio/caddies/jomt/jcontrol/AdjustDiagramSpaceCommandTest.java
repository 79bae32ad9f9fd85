/*
 * Checks AdjustDiagramSpaceCommand on one label, 50 by 30 at (100, 20): the constructor flag picks
 * the direction, resizeLabel applies the drag vector, and movesAgainstDirection tells whether a
 * drag also moves the label.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;

import org.junit.jupiter.api.Test;

/** The worked examples of AdjustDiagramSpaceCommand's comments. */
class AdjustDiagramSpaceCommandTest {
    @Test
    void aContainerGrowsByTheDragAndMovesWhenTheDragGoesAgainstTheDirection() {
        LabelPresentation label = new LabelPresentation();
        label.setLocation(new Pnt2d(100, 20));
        label.setSize(50, 30);
        // With true and a drag of (-10, 0), the width goes from 50 to 60 and x from 100 to 90,
        // while y stays at 20.
        new AdjustDiagramSpaceCommand(true).resizeLabel(label, new Pnt2d(120, 0), new Vec2d(-10, 0));
        assertEquals(60, label.getWidth());
        assertEquals(new Pnt2d(90, 20), label.getLocation());
        // With false and a drag of (0, -5), the height goes from 30 to 25 and the location stays
        // at (90, 20).
        new AdjustDiagramSpaceCommand(false).resizeLabel(label, new Pnt2d(120, 0), new Vec2d(0, -5));
        assertEquals(25, label.getHeight());
        assertEquals(new Pnt2d(90, 20), label.getLocation());
        // A drag of (5, 0) counts as against the direction with false, but not with true.
        assertTrue(new AdjustDiagramSpaceCommand(false).movesAgainstDirection(new Vec2d(5, 0)));
        assertFalse(new AdjustDiagramSpaceCommand(true).movesAgainstDirection(new Vec2d(5, 0)));
    }
}
