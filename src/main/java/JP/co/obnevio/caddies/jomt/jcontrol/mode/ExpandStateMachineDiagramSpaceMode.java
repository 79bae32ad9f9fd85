/*
 * State-machine variant of the expand mode. It builds a state-machine space command and treats
 * entry and exit points as ports. A composite state's direct rectangles are taken from its
 * rectangular clients. After the parent has adjusted outer points and lines, an axis vector is
 * added along each region-separator bound of a hit composite state that lies in range.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jcontrol.AdjustSpaceCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.AdjustStateMachineDiagramSpaceCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IEntryPointPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IExitPointPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ExpandStateMachineDiagramSpaceMode extends ExpandSpaceMode {

    public ExpandStateMachineDiagramSpaceMode() {
        super();
    }

    @Override
    protected AdjustSpaceCommand createCommand() {
        return new AdjustStateMachineDiagramSpaceCommand(true);
    }

    @Override
    protected void adjustOuterPointsAndLines(Collection moveTogether, Collection hit,
            Pnt2d from, Vec2d via) {

    
        // The parent's adjustment runs first, and the region-line vectors are added after it.
        super.adjustOuterPointsAndLines(moveTogether, hit, from, via);

        for (Object o : hit) {

            IJomtPresentation jp = (IJomtPresentation) o;

            // Only hit composite states contribute region lines.
            if (jp != null && jp instanceof ICompositeStatePresentation) {
                ICompositeStatePresentation csp = (ICompositeStatePresentation) jp;

                List<Rectangle2d> rects = getRegionLineBounds(csp);

                for (Rectangle2d rect : rects) {
                    if (isRectangleInRange(rect, from, via)) {
                        double minX = rect.getMinX();
                        double minY = rect.getMinY();
                        // For a horizontal move the vector runs down the rectangle's left edge, at
                        // min x from min y to max y. For a vertical move it runs along the top
                        // edge, at min y from min x to max x. Any other direction adds nothing.
                        if (isHorizontal(direction)) {
                            double maxY = rect.getMaxY();
                            Pnt2d p1 = new Pnt2d(minX, minY);
                            Pnt2d p2 = new Pnt2d(minX, maxY);
                            createAxisVector(p1, p2);
                        } else if (isVertical(direction)) {
                            double maxX = rect.getMaxX();
                            Pnt2d p1 = new Pnt2d(minX, minY);
                            Pnt2d p2 = new Pnt2d(maxX, minY);
                            createAxisVector(p1, p2);
                        }

                    }
                }
            }
        }
    }

    /**
     * Horizontal moves use the vertical separator bounds; any other direction uses the horizontal
     * ones.
     */
    private List getRegionLineBounds(ICompositeStatePresentation p) {
        if (isHorizontal(direction)) {
            return PresentationUtil.getVerticalRegionLineBoundsRects(p);
        } else {
            return PresentationUtil.getHorizontalRegionLineBoundsRects(p);
        }
    }

    @Override
    protected List getDirectRectangles(IRectPresentation concurrentsubvertex) {
        // A composite state returns a new list of its clients that are rectangle presentations.
        // Other presentations use the parent's lookup.
        List result = null;
        if (concurrentsubvertex instanceof ICompositeStatePresentation) {
            result = new ArrayList();
            List clients = PresentationUtil
                    .getClients((ICompositeStatePresentation) concurrentsubvertex);
            for (Iterator iter = clients.iterator(); iter.hasNext();) {
                Object element = iter.next();
                if (element instanceof IRectPresentation) {
                    result.add(element);
                }
            }
        } else {
            result = super.getDirectRectangles(concurrentsubvertex);
        }
        return result;
    }

    @Override
    protected boolean isPort(IJomtPresentation p) {
        return p instanceof IEntryPointPresentation
                || p instanceof IExitPointPresentation;
    }

}
