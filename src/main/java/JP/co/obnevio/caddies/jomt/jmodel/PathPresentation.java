/*
 * Draws a line through a privately held array of points. getPoints hands out deep copies, so a
 * caller changes the line only by editing a copy and passing it to setPoints, which is what move
 * does. Subclasses may override getAllPoints and getOuterPoints. The preferred point and the
 * bounds are computed from the outer points.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;

/** A line through stored points. */
public class PathPresentation extends JomtPresentation implements IPathPresentation {
    /**
     * The array is never null and is empty until points are set.
     */
    private Pnt2d[] points = new Pnt2d[0];

    @Override
    public Pnt2d[] getPoints() {
        Pnt2d[] copy = new Pnt2d[points.length];
        for (int i = 0; i < points.length; i++) {
            copy[i] = new Pnt2d(points[i]);
        }
        return copy;
    }

    @Override
    public void setPoints(Pnt2d[] points) {
        EntityStore.prepareChange(this);
        // Only the array is cloned; the Pnt2d objects stay the caller's.
        this.points = points.clone();
    }

    @Override
    public Pnt2d[] getAllPoints() {
        return getPoints();
    }

    @Override
    public Pnt2d[] getOuterPoints() {
        return getAllPoints();
    }

    @Override
    public void updatePoints() {
        // Stores whatever getAllPoints computes, so points derived by a subclass become the stored
        // ones.
        setPoints(getAllPoints());
    }

    /** The point at t of the length of the line as drawn. */
    @Override
    public Pnt2d getPreferedPnt(double t) {
        Pnt2d[] p = getOuterPoints();
        double length = 0;
        for (int i = 1; i < p.length; i++) {
            length += p[i - 1].distance(p[i]);
        }
        // For points (0,0), (10,0), (10,10) and t=0.75, the length is 20 and rest is 15. The first
        // segment has length 10, leaving 5, so the result is (10,5). Zero-length segments are
        // skipped, and a rest left over past the end gives the last point. At least one point is
        // required.
        double rest = t * length;
        for (int i = 1; i < p.length; i++) {
            double d = p[i - 1].distance(p[i]);
            if (rest <= d && d > 0) {
                return new Pnt2d(p[i - 1].x + (p[i].x - p[i - 1].x) * rest / d, p[i - 1].y + (p[i].y - p[i - 1].y) * rest / d);
            }
            rest -= d;
        }
        return p[p.length - 1];
    }

    @Override
    public void move(Vec2d v) {
        // getPoints returns copies, so the shifted points must be written back with setPoints.
        Pnt2d[] p = getPoints();
        for (Pnt2d q : p) {
            q.setLocation(q.x + v.x, q.y + v.y);
        }
        setPoints(p);
    }

    @Override
    public Rectangle2d getBoundsRect() {
        Rectangle2d r = new Rectangle2d();
        Pnt2d[] p = getOuterPoints();
        for (int i = 0; i < p.length; i++) {
            if (i == 0) {
                // The first point seeds a zero-size rectangle, so the bounds fit the points
                // tightly. With no points, the default Rectangle2d is returned.
                r.setRect(p[0].x, p[0].y, 0, 0);
            } else {
                r.add(p[i]);
            }
        }
        return r;
    }
}
