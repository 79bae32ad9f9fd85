package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/** The figure of a line presentation, or a free line through points a mode draws; it is hit near its segments. */
public class PolylineFigure extends DiagramEdge {
    private Pnt2d[] points;
    private byte lineStyle;

    public PolylineFigure(ElementWrapper wrapper) {
        super(wrapper);
    }

    /** A free line; setPoints places it. */
    public PolylineFigure() {
        super(null);
    }

    protected IPathPresentation path() {
        return (IPathPresentation) ((ElementWrapper) getUserObject()).getPresentation();
    }

    public Pnt2d[] getPoints() {
        return points != null ? points.clone() : path().getOuterPoints();
    }

    public void setPoints(Pnt2d[] points) {
        this.points = points.clone();
    }

    /** 0 draws a solid line, any other style a dashed one. */
    public void setLineStyle(byte lineStyle) {
        this.lineStyle = lineStyle;
    }

    /** A free line carries no arrow heads; kept for the styles modes set on every figure. */
    public void setArrowStyle(byte arrowStyle) {
    }

    @Override
    public void paint(Graphics2D g) {
        Pnt2d[] p = getPoints();
        setPen(g, Color.BLUE, 1, lineStyle != 0);
        for (int i = 1; i < p.length; i++) {
            g.draw(new Line2D.Double(p[i - 1], p[i]));
        }
    }

    @Override
    public Rectangle2D getBounds() {
        Pnt2d[] p = getPoints();
        Rectangle2D b = new Rectangle2D.Double(p[0].x, p[0].y, 0, 0);
        for (Pnt2d q : p) {
            b.add(q);
        }
        return b;
    }

    @Override
    public boolean hits(Rectangle2D r) {
        Pnt2d[] p = getPoints();
        for (int i = 1; i < p.length; i++) {
            if (r.intersectsLine(new Line2D.Double(p[i - 1], p[i]))) {
                return true;
            }
        }
        return false;
    }
}
