package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/** A dashed outline that shows where a drag would put or find something. */
public class FeedbackFigure extends DiagramEdge {
    private final Rectangle2D.Double bounds = new Rectangle2D.Double();
    private byte style;
    private int lineWidth = 1;

    public FeedbackFigure(double x, double y, double w, double h) {
        super(null);
        setFeedbackBounds(x, y, w, h);
    }

    public void setFeedbackBounds(double x, double y, double w, double h) {
        bounds.setRect(x, y, w, h);
    }

    /** Outlines the box of a presentation, or nothing for null. */
    public void setFeedbackTarget(Object presentation) {
        if (presentation instanceof JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation) {
            bounds.setRect(((JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation) presentation).getBoundsRect());
        } else {
            bounds.setRect(0, 0, 0, 0);
        }
    }

    /** 0 draws a dashed outline, any other style a solid one. */
    public void setStyle(byte style) {
        this.style = style;
    }

    /** Feedback is drawn unfilled whatever the fill style. */
    public void setFillStyle(byte fillStyle) {
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public Rectangle2D getBounds() {
        return (Rectangle2D) bounds.clone();
    }

    @Override
    public void paint(Graphics2D g) {
        if (!bounds.isEmpty()) {
            setPen(g, Color.BLUE, lineWidth, style == 0);
            g.draw(bounds);
        }
    }
}
