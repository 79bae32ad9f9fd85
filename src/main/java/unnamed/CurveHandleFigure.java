/*
 * A handle figure drawn as one cubic curve. setCurve fixes its two ends and two control points,
 * and both the bounds and the painting follow that curve.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Graphics2D;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Rectangle2D;

/** A handle along a curved line: a cubic from its first to its last point. */
public class CurveHandleFigure extends HandleFigure {
    /**
     * A curve that is never set stays all zero, which gives an empty box at the origin.
     */
    private final CubicCurve2D.Double curve = new CubicCurve2D.Double();

    public CurveHandleFigure() {
    }

    public CurveHandleFigure(Object data) {
        super(data);
    }

    public void setCurve(double x1, double y1, double cx1, double cy1, double cx2, double cy2, double x2, double y2) {
        curve.setCurve(x1, y1, cx1, cy1, cx2, cy2, x2, y2);
    }

    @Override
    public Rectangle2d getBounds() {
        Rectangle2D r = curve.getBounds2D();
        return new Rectangle2d(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public void paint(Graphics2D g) {
        applyPen(g);
        // The curve is only stroked, never filled.
        g.draw(curve);
    }
}
