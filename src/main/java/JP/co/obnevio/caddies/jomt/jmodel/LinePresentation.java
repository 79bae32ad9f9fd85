package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

/** A straight line from its first point to its last. */
public class LinePresentation extends PathPresentation implements ILinePresentation {
    @Override
    public Pnt2d getStartLocation() {
        return getPoints()[0];
    }

    @Override
    public Pnt2d getEndLocation() {
        Pnt2d[] p = getPoints();
        return p[p.length - 1];
    }
}
