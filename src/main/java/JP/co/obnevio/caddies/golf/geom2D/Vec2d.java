/*
 * A mutable two-component displacement with public fields, which Pnt2d.add reads to shift a point.
 */
package JP.co.obnevio.caddies.golf.geom2D;

/** A displacement in model coordinates. */
public class Vec2d {
    public double x;
    public double y;

    public Vec2d() {
    }

    public Vec2d(double x, double y) {
        set(x, y);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void set(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Both components are multiplied in place, so factor 2 turns (3, -1) into (6, -2).
     */
    public void scale(double factor) {
        x *= factor;
        y *= factor;
    }
}
