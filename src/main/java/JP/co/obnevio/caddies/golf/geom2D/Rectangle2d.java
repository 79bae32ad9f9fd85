/*
 * A Rectangle2D.Double given by corner, width and height; the empty constructor gives zero size at
 * the origin.
 */
package JP.co.obnevio.caddies.golf.geom2D;

import java.awt.geom.Rectangle2D;

/** A rectangle in model coordinates. */
public class Rectangle2d extends Rectangle2D.Double {

    public Rectangle2d() {
    }

    public Rectangle2d(double x, double y, double w, double h) {
        super(x, y, w, h);
    }
}
