/*
 * A line that registers its two ends as servers and itself as their client, and stores only its
 * bends. Its end points are worked out from fractions of each end's bounds. getAllPoints builds
 * the full path, getOuterPoints clips both ends to the box edges, and getPreferedPnt evaluates a
 * point along it, as a cubic when the line is a curve. Each setter calls prepareChange before it
 * changes a field.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/** A line between two presentations, which are its servers; its ends follow them and it stores only its bends. */
public class BinaryRelationPresentation extends PathPresentation implements IBinaryRelationPresentation {
    private IUPresentation source;
    private IUPresentation target;
    /**
     * Fractions of the end box's width and height; 0.5, 0.5 is its centre.
     */
    private double[] sourceEnd = {0.5, 0.5};
    private double[] targetEnd = {0.5, 0.5};
    private boolean rightAngle;

    @Override
    public IUPresentation getSourcePresentation() {
        return source;
    }

    @Override
    public void setSourcePresentation(IUPresentation source) {
        EntityStore.prepareChange(this);
        // The old end is unlinked before the new one is linked, so the old box no longer lists
        // this line as a client; passing null only unlinks.
        unlink(this.source);
        this.source = link(source);
    }

    @Override
    public IUPresentation getTargetPresentation() {
        return target;
    }

    @Override
    public void setTargetPresentation(IUPresentation target) {
        EntityStore.prepareChange(this);
        unlink(this.target);
        this.target = link(target);
    }

    private IUPresentation link(IUPresentation p) {
        if (p != null) {
            addServer(p);
            p.addClient(this);
        }
        return p;
    }

    private void unlink(IUPresentation p) {
        if (p != null) {
            removeServer(p);
            p.removeClient(this);
        }
    }

    @Override
    public void resetPReference(IUPresentation orig, IUPresentation copy) {
        // When copies are made, ends that point at the original are turned to its copy; no server
        // or client lists change here.
        super.resetPReference(orig, copy);
        if (source == orig) {
            source = copy;
        }
        if (target == orig) {
            target = copy;
        }
    }

    @Override
    public void isolate() {
        super.isolate();
        source = null;
        target = null;
    }

    /** A line needs both ends. */
    @Override
    public boolean isValid() {
        return source != null && target != null;
    }

    /** On a curve, the point of the cubic through the first, second, second-to-last and last points. */
    @Override
    public Pnt2d getPreferedPnt(double t) {
        Pnt2d[] p = getOuterPoints();
        if (!isCurve() || p.length < 3) {
            return super.getPreferedPnt(t);
        }
        Pnt2d a = p[0];
        Pnt2d b = p[1];
        Pnt2d c = p[p.length - 2];
        Pnt2d d = p[p.length - 1];
        double u = 1 - t;
        // Bernstein form: t=0 gives the first point, t=1 the last, and t=0.5 gives (a+3b+3c+d)/8.
        return new Pnt2d(u * u * u * a.x + 3 * u * u * t * b.x + 3 * u * t * t * c.x + t * t * t * d.x,
            u * u * u * a.y + 3 * u * u * t * b.y + 3 * u * t * t * c.y + t * t * t * d.y);
    }

    @Override
    public void setSourceEnd(double x, double y) {
        EntityStore.prepareChange(this);
        sourceEnd = new double[] {x, y};
    }

    @Override
    public void setTargetEnd(double x, double y) {
        EntityStore.prepareChange(this);
        targetEnd = new double[] {x, y};
    }

    /** Where the line meets the source and target boxes, as fractions of their width and height. */
    public double getSourceEndX() {
        return sourceEnd[0];
    }

    public double getSourceEndY() {
        return sourceEnd[1];
    }

    public double getTargetEndX() {
        return targetEnd[0];
    }

    public double getTargetEndY() {
        return targetEnd[1];
    }

    @Override
    public boolean isRightAngleConstraint() {
        return rightAngle;
    }

    @Override
    public void setRightAngleConstraint(boolean constraint) {
        EntityStore.prepareChange(this);
        rightAngle = constraint;
    }

    @Override
    public boolean isCurve() {
        String shape = PresentationStyleUtil.getLineShape(this);
        return shape != null && shape.startsWith("curve");
    }

    /** The stored bends between the ends' places in source and target (the centres by default). */
    @Override
    public Pnt2d[] getAllPoints() {
        Pnt2d[] bends = getPoints();
        Pnt2d[] p = new Pnt2d[bends.length + 2];
        System.arraycopy(bends, 0, p, 1, bends.length);
        // An end that is not an IJomtPresentation, null included, gets a default-constructed
        // point.
        p[0] = source instanceof IJomtPresentation ? at(source, sourceEnd) : new Pnt2d();
        p[p.length - 1] = target instanceof IJomtPresentation ? at(target, targetEnd) : new Pnt2d();
        return p;
    }

    /** The ends follow source and target; only the bends are stored. */
    @Override
    public void updatePoints() {
    }

    @Override
    public Pnt2d[] getOuterPoints() {
        Pnt2d[] p = getAllPoints();
        if (source instanceof IJomtPresentation) {
            // Each end is clipped along the segment toward its neighbour; with no bends the
            // neighbour is the other end.
            p[0] = clip(((IJomtPresentation) source).getBoundsRect(), p[0], p[1]);
        }
        if (target instanceof IJomtPresentation) {
            p[p.length - 1] = clip(((IJomtPresentation) target).getBoundsRect(), p[p.length - 1], p[p.length - 2]);
        }
        return p;
    }

    private static Pnt2d at(IUPresentation p, double[] ratio) {
        Rectangle2d r = ((IJomtPresentation) p).getBoundsRect();
        return new Pnt2d(r.x + r.width * ratio[0], r.y + r.height * ratio[1]);
    }

    /** Where the segment from inside toward another point leaves the rectangle. */
    static Pnt2d clip(Rectangle2d r, Pnt2d inside, Pnt2d toward) {
        double dx = toward.x - inside.x;
        double dy = toward.y - inside.y;
        // The point is left as it is when it lies outside the box, when the neighbour is inside
        // the box too, or when the segment has zero length.
        if (!r.contains(inside) || r.contains(toward) || dx == 0 && dy == 0) {
            return inside;
        }
        double t = 1;
        if (dx != 0) {
            // t is the fraction of the segment that reaches the first edge crossed; with box x
            // 0..100, y 0..50, inside (50,25) and toward (250,25), t = 50/200 = 0.25, which gives
            // (100,25).
            t = Math.min(t, ((dx > 0 ? r.getMaxX() : r.getMinX()) - inside.x) / dx);
        }
        if (dy != 0) {
            t = Math.min(t, ((dy > 0 ? r.getMaxY() : r.getMinY()) - inside.y) / dy);
        }
        return new Pnt2d(inside.x + dx * t, inside.y + dy * t);
    }
}
