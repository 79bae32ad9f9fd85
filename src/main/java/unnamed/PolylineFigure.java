package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/** The figure of a line presentation; it is hit near its segments. */
public class PolylineFigure extends DiagramEdge {
    public PolylineFigure(ElementWrapper wrapper) {
        super(wrapper);
    }

    protected IPathPresentation path() {
        return (IPathPresentation) ((ElementWrapper) getUserObject()).getPresentation();
    }

    @Override
    public Rectangle2D getBounds() {
        return path().getBoundsRect();
    }

    @Override
    public boolean hits(Rectangle2D r) {
        Pnt2d[] p = path().getOuterPoints();
        for (int i = 1; i < p.length; i++) {
            if (r.intersectsLine(new Line2D.Double(p[i - 1], p[i]))) {
                return true;
            }
        }
        return false;
    }
}
