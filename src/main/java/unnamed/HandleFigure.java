package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Line2d;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/** A guide line through points, with square handles on them; kind 9 is a guide without handles. */
public class HandleFigure extends DiagramEdge {
    private Pnt2d[] points = new Pnt2d[0];
    private byte lineStyle;
    private int lineWidth = 1;
    private int handleSize;
    private byte lineColor;
    private byte fillColor;

    public HandleFigure() {
        super(null);
    }

    /** A handle that stands for what data wraps, such as a line found under the pointer. */
    public HandleFigure(Object data) {
        super(data);
    }

    public HandleFigure(Pnt2d[] points) {
        this();
        setPoints(points);
    }

    public void setPoints(Pnt2d[] points) {
        this.points = points.clone();
    }

    /** 0 draws solid lines, any other style dashed ones. */
    public void setLineStyle(byte lineStyle) {
        this.lineStyle = lineStyle;
    }

    /** Guides carry neither borders nor arrow heads; kept for the styles modes set on every figure. */
    public void setBorderStyle(byte borderStyle) {
    }

    public void setArrowStyle(byte arrowStyle) {
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** A colour of COLORS; 0 keeps blue. */
    public void setLineColor(byte lineColor) {
        this.lineColor = lineColor;
    }

    /** A colour of COLORS the handles are filled with; 0 leaves them as the line. */
    public void setFillColor(byte fillColor) {
        this.fillColor = fillColor;
    }

    public void setHandleSize(int handleSize) {
        this.handleSize = handleSize;
    }

    @Override
    public Rectangle2d getBounds() {
        Rectangle2D r = points.length == 0 ? new Rectangle2D.Double() : path().getBounds2D();
        return new Rectangle2d(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public Pnt2d[] getVertices() {
        return points.clone();
    }

    public int getSegmentCount() {
        return Math.max(points.length - 1, 0);
    }

    /** The straight piece from point i to point i + 1. */
    public Shape getSegment(int i) {
        return new Line2d(points[i], points[i + 1]);
    }

    private Path2D.Double path() {
        Path2D.Double path = new Path2D.Double();
        for (int i = 0; i < points.length; i++) {
            if (i == 0) {
                path.moveTo(points[i].x, points[i].y);
            } else {
                path.lineTo(points[i].x, points[i].y);
            }
        }
        return path;
    }

    /** Sets the pen of the line: its colour (blue by default), width and style. */
    protected void applyPen(Graphics2D g) {
        setPen(g, lineColor == 0 ? Color.BLUE : COLORS[lineColor], lineWidth, lineStyle != 0);
    }

    @Override
    public void paint(Graphics2D g) {
        applyPen(g);
        g.draw(path());
        if (fillColor != 0) {
            g.setColor(COLORS[fillColor]);
        }
        if (getKind() != 9) {
            for (Pnt2d p : points) {
                g.fill(new Rectangle2D.Double(p.x - handleSize / 2.0, p.y - handleSize / 2.0, handleSize, handleSize));
            }
        }
    }
}
