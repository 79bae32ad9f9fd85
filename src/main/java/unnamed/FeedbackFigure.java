package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/** A dashed outline that shows where a drag would put or find something. */
public class FeedbackFigure extends DiagramEdge {
    private final Rectangle2D.Double bounds = new Rectangle2D.Double();
    private byte lineStyle = 1;
    private byte fillStyle;
    private int lineWidth = 1;
    private byte color;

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

    /** The outline's style: 0 solid, others dashed, as setLineStyle. */
    public void setStyle(byte style) {
        setLineStyle(style);
    }

    public void setStrokeType(byte strokeType) {
        setLineStyle(strokeType);
    }

    /** 0 leaves the box unfilled; others fill it lightly. */
    public void setFillStyle(byte fillStyle) {
        this.fillStyle = fillStyle;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** A colour of DiagramEdge.COLORS; 0 keeps the blue of outlines. */
    public void setColor(byte color) {
        this.color = color;
    }

    @Override
    public Rectangle2D getBounds() {
        return (Rectangle2D) bounds.clone();
    }

    @Override
    public void paint(Graphics2D g) {
        if (!bounds.isEmpty()) {
            Color c = color == 0 ? Color.BLUE : COLORS[color];
            if (fillStyle != 0) {
                g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 40));
                g.fill(bounds);
            }
            setPen(g, c, lineWidth, lineStyle != 0);
            g.draw(bounds);
        }
    }
}
