package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

/** Lays out the bends of lines between two presentations (a line stores its bends; its ends follow what it joins). */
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

    /** Stores the bends; gives all the points, ends included. */
    private static Pnt2d[] withEnds(IBinaryRelationPresentation rel, Pnt2d[] bends) {
        rel.setPoints(bends);
        return rel.getAllPoints();
    }

    /** Keeps the line's segments level or upright from now on. */
    public static void applyRightAngle(IBinaryRelationPresentation relation) {
        relation.setRightAngleConstraint(true);
        layoutRightAngle(relation);
    }

    /**
     * Bends the line at right angles: across at the source's height, down halfway, across at the target's;
     * between boxes one above the other, down from the source, across halfway between them, down into the target.
     */
    public static void layoutRightAngle(IBinaryRelationPresentation relation) {
        Pnt2d[] p = relation.getAllPoints();
        Pnt2d from = p[0];
        Pnt2d to = p[p.length - 1];
        Rectangle2d s = ((IJomtPresentation) relation.getSourcePresentation()).getBoundsRect();
        Rectangle2d t = ((IJomtPresentation) relation.getTargetPresentation()).getBoundsRect();
        double x = (from.x + to.x) / 2;
        double y = (Math.max(s.y, t.y) + Math.min(s.getMaxY(), t.getMaxY())) / 2;
        boolean stacked = s.x < t.getMaxX() && t.x < s.getMaxX();
        relation.setPoints(from.y == to.y || from.x == to.x ? new Pnt2d[0]
            : stacked ? new Pnt2d[] {new Pnt2d(from.x, y), new Pnt2d(to.x, y)}
            : new Pnt2d[] {new Pnt2d(x, from.y), new Pnt2d(x, to.y)});
    }
}
