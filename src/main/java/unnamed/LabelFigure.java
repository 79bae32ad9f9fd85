/*
 * Paints a rectangle set by location, width and height, filling it and outlining it only when the
 * matching colour index is non-zero.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/** A small box over the view that marks a place, filled and outlined in colours of COLORS. */
public class LabelFigure extends DiagramEdge {
    private final Rectangle2D.Double box = new Rectangle2D.Double();
    private byte lineColor;
    private byte fillColor;
    private boolean visible = true;

    public LabelFigure() {
        super(null);
    }

    public void setLineColor(byte lineColor) {
        this.lineColor = lineColor;
    }

    public void setFillColor(byte fillColor) {
        this.fillColor = fillColor;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setWidth(double width) {
        box.width = width;
    }

    public void setHeight(double height) {
        box.height = height;
    }

    public void setLocation(double x, double y) {
        box.x = x;
        box.y = y;
    }

    @Override
    public Rectangle2D getBounds() {
        // Returns a copy, so changing the result does not move the box.
        return (Rectangle2D) box.clone();
    }

    @Override
    public void paint(Graphics2D g) {
        // A hidden box, or one whose width or height is zero or less, paints nothing.
        if (!visible || box.isEmpty()) {
            return;
        }
        // The fill is painted before the outline, so the outline stays on top.
        if (fillColor != 0) {
            g.setColor(COLORS[fillColor]);
            g.fill(box);
        }
        if (lineColor != 0) {
            // The outline uses a one-pixel solid pen.
            setPen(g, COLORS[lineColor], 1, false);
            g.draw(box);
        }
    }
}
