/*
 * Sequence-diagram variant of the space-adjusting mode, set to expand. It runs forward and reports
 * fixed guide and element kinds. For vertical moves it levels both end points at the lower of the
 * start and end y. Lifelines are included according to where their centre lies, and termination
 * marks follow their destroy message.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITerminationPresentation;

public class ExpandSequenceDiagramSpaceMode
        extends AdjustSequenceDiagramSpaceMode {

    public ExpandSequenceDiagramSpaceMode() {
        super();
    }

    @Override
    protected byte getFirstGuideKind() {
        return 9;
    }

    @Override
    protected byte getSecondGuideKind() {
        return 9;
    }

    @Override
    protected byte getElementKind() {
        return 3;
    }

    @Override
    protected boolean isForward() {
        return true;
    }

    @Override
    protected Pnt2d[] computeAdjustedPoints(Pnt2d[] startPoints,
            Pnt2d[] endPoints) {
        // Horizontal moves keep the end points as given.
        if (isHorizontal(direction)) {
            return endPoints;
        }

        // Example: start y 120 and end y 80 give both points y 120 with the end x values kept, so
        // the adjusted line is never above the start line.
        double y = Math.max(startPoints[0].getY(), endPoints[0].getY());
        Pnt2d[] adjustedPoints = new Pnt2d[] {
                new Pnt2d(endPoints[0].getX(), y),
                new Pnt2d(endPoints[1].getX(), y), };
        return adjustedPoints;
    }

    @Override
    protected boolean isInRange(IJomtPresentation p, Pnt2d from, Vec2d via) {

        if (p instanceof IClassifierRolePresentation) {
            IClassifierRolePresentation pre = (IClassifierRolePresentation) p;
            // In a horizontal move a lifeline is included only when its centre lies strictly past
            // the start point in the move direction. A centre exactly at from is excluded.
            if (via.getX() != 0) {
                if ((via.getX() > 0 && pre.getCenterX() > from.getX())
                        || (via.getX() < 0 && pre.getCenterX() < from.getX())) {
                    return true;
                }
                return false;
            }
            else if (via.getY() > 0
                    && pre.getCreateActivation() == null) {
                return false;
            }
        }
        else if (p instanceof ITerminationPresentation) {
            // A termination follows the range decision for the message that activated its related
            // activation, when that message is a destroy message. Otherwise the parent's rule
            // applies.
            IActivationPresentation relatedAp = ((ITerminationPresentation) p)
                    .getRelatedAp();
            if (relatedAp != null) {
                IMessagePresentation mp = relatedAp.getActivatorMp();
                if (mp.isDestroyMsgPresentation()) {
                    return isInRange(mp, from, via);
                }
            }
        }
        return super.isInRange(p, from, via);
    }

}
