/*
 * Space-adjusting mode set to expand. It runs forward, reports the same kind for both guides and
 * element kind 3, and leaves the end points unchanged.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

public class ExpandSpaceMode extends AdjustSpaceMode {

    public ExpandSpaceMode () {
        super();
    }
    
    @Override
    protected byte getFirstGuideKind() {
        return 9;
    }
    
    @Override
    protected boolean isForward() {
        return true;
    }
    
    @Override
    protected byte getSecondGuideKind() {
        return 9;
    }
    
    @Override
    protected Pnt2d[] computeAdjustedPoints(Pnt2d[] startPoints,
            Pnt2d[] endPoints) {
        return endPoints;
    }

    @Override
    protected byte getElementKind() {
        return 3;
    }
}
