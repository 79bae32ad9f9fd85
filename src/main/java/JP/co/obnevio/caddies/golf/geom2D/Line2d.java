/*
 * A Line2D.Double segment built from four coordinates or from two points, and adding nothing
 * beyond these constructors.
 */
package JP.co.obnevio.caddies.golf.geom2D;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/** A line segment in model coordinates. */
public class Line2d extends Line2D.Double {

    public Line2d(double x1, double y1, double x2, double y2) {
        super(x1, y1, x2, y2);
    }

    /**
     * The coordinates of both points are copied, so later moves of p1 or p2 leave the segment
     * unchanged.
     */
    public Line2d(Point2D p1, Point2D p2) {
        super(p1, p2);
    }
}
