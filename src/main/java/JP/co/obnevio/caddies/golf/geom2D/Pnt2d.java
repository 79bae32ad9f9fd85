package JP.co.obnevio.caddies.golf.geom2D;

import java.awt.geom.Point2D;

/** A point of a diagram, in model coordinates. */
public class Pnt2d extends Point2D.Double {

    public Pnt2d() {
    }

    public Pnt2d(double x, double y) {
        super(x, y);
    }

    public Pnt2d(Point2D p) {
        super(p.getX(), p.getY());
    }

    public void set(double x, double y) {
        setLocation(x, y);
    }

    /** Moves this point by v. */
    public void add(Vec2d v) {
        setLocation(x + v.x, y + v.y);
    }
}
