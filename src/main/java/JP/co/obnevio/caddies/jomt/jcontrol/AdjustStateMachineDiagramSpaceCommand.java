/*
 * Keeps the region lines of a composite state in place on the diagram while the state is moved or
 * resized for inserted or removed space.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;

/** Space on a state-machine diagram: the lines between the regions of a state that grows stay with what lies on their side. */
public class AdjustStateMachineDiagramSpaceCommand extends AdjustDiagramSpaceCommand {
    public AdjustStateMachineDiagramSpaceCommand(boolean forward) {
        super(forward);
    }

    @Override
    protected void resizeLabel(ILabelPresentation label, Pnt2d start, Vec2d moveVector) {
        // Taken before super changes the label, because the region offsets are measured from this
        // old corner.
        Pnt2d before = label.getLocation();
        super.resizeLabel(label, start, moveVector);
        if (!(label instanceof CompositeStatePresentation)) {
            return;
        }
        CompositeStatePresentation state = (CompositeStatePresentation) label;
        // Regions stacked top to bottom use horizontal offsets and y; otherwise vertical offsets
        // and x.
        boolean stacked = state.getHorizontalRegionSize() > 0;
        double[] lines = stacked ? state.getHorizontalRegionOffsets() : state.getVerticalRegionOffsets();
        double from = stacked ? before.y : before.x;
        double to = stacked ? state.getMinY() : state.getMinX();
        double at = stacked ? start.y : start.x;
        double d = stacked ? moveVector.getY() : moveVector.getX();
        for (int i = 0; i < lines.length; i++) {
            double line = from + lines[i];
            // Each offset becomes an absolute line, moves by d only when it lies on the moving
            // side of the start, then is measured from the new corner. With the old y at 100,
            // offset 40, start at 120, d 30 and a positive direction: 140 moves to 170, and with
            // minY still 100 the offset becomes 70.
            boolean moves = d * getDirection() > 0 ? line >= at : line <= at;
            lines[i] = line + (moves ? d : 0) - to;
        }
        if (stacked) {
            state.setHorizontalRegionOffsets(lines);
        } else if (lines.length > 0) {
            state.setVerticalRegionOffsets(lines);
        }
    }
}
