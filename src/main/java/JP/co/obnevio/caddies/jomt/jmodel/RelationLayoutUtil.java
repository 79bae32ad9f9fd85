package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

/** Lays out the bends of lines between two presentations. */
public class RelationLayoutUtil {
    /** Keeps the line's segments level or upright: across at the source's height, down halfway, across at the target's. */
    public static void applyRightAngle(IBinaryRelationPresentation relation) {
        Pnt2d[] p = relation.getAllPoints();
        Pnt2d from = p[0];
        Pnt2d to = p[p.length - 1];
        double x = (from.x + to.x) / 2;
        relation.setRightAngleConstraint(true);
        relation.setPoints(from.y == to.y ? new Pnt2d[0] : new Pnt2d[] {new Pnt2d(x, from.y), new Pnt2d(x, to.y)});
    }
}
