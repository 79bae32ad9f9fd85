package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

/** Lays out a new line whose stored points are its bend points only: adds the ends (and bends a self line needs). */
public final class RelationLayoutUtil {
    private RelationLayoutUtil() {
    }

    /** From source to target through the bends; with the right-angle constraint and no bend, through one corner. */
    public static void layoutNormalRelation(IBinaryRelationPresentation rel) {
        Pnt2d[] bends = rel.getPoints();
        if (bends.length == 0 && rel.isRightAngleConstraint()) {
            Pnt2d[] ends = withEnds(rel, bends);
            bends = new Pnt2d[] {new Pnt2d(ends[1].x, ends[0].y)};
        }
        withEnds(rel, bends);
    }

    /** A line from a box to itself: without bends, a loop out of its right side and back in at its top. */
    public static void layoutSelfRelation(IBinaryRelationPresentation rel) {
        Pnt2d[] bends = rel.getPoints();
        if (bends.length == 0) {
            Rectangle2d r = ((IJomtPresentation) rel.getSourcePresentation()).getBoundsRect();
            Pnt2d s = withEnds(rel, bends)[0];
            bends = new Pnt2d[] {new Pnt2d(r.getMaxX() + 20, s.y), new Pnt2d(r.getMaxX() + 20, r.y - 20),
                new Pnt2d(s.x, r.y - 20)};
        }
        withEnds(rel, bends);
    }

    private static Pnt2d[] withEnds(IBinaryRelationPresentation rel, Pnt2d[] bends) {
        Pnt2d[] all = new Pnt2d[bends.length + 2];
        all[0] = new Pnt2d();
        all[all.length - 1] = new Pnt2d();
        System.arraycopy(bends, 0, all, 1, bends.length);
        rel.setPoints(all);
        rel.updatePoints();
        return rel.getPoints();
    }
}
