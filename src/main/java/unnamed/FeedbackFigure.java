package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/** A dashed outline that shows where a drag would put or find something. */
public class FeedbackFigure extends DiagramEdge {
    private final Rectangle2D.Double bounds = new Rectangle2D.Double();
    private byte lineStyle = 1;

    public FeedbackFigure(double x, double y, double w, double h) {
        super(null);
        setFeedbackBounds(x, y, w, h);
    }

    public void setFeedbackBounds(double x, double y, double w, double h) {
        bounds.setRect(x, y, w, h);
    }

    public void setBounds(double x, double y, double w, double h) {
        setFeedbackBounds(x, y, w, h);
    }

    /** 0 draws a solid outline, any other style a dashed one. */
    public void setLineStyle(byte lineStyle) {
        this.lineStyle = lineStyle;
    }

    /** Outlines carry no arrow heads; kept for the styles modes set on every figure. */
    public void setArrowStyle(byte arrowStyle) {
    }

    /** Figures over the view are drawn in the order they were added, whatever their layer. */
    public void setLayer(int layer) {
    }

    /** Outlines the box of a presentation, or nothing for null. */
    public void setFeedbackTarget(Object presentation) {
        if (presentation instanceof JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation) {
            bounds.setRect(((JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation) presentation).getBoundsRect());
        } else {
            bounds.setRect(0, 0, 0, 0);
        }
    }

    @Override
    public Rectangle2D getBounds() {
        return (Rectangle2D) bounds.clone();
    }

    @Override
    public void paint(Graphics2D g) {
        if (!bounds.isEmpty()) {
            setPen(g, Color.BLUE, 1, lineStyle != 0);
            g.draw(bounds);
        }
    }
}
