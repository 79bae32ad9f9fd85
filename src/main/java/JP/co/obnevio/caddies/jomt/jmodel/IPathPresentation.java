package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

/** A presentation drawn as a line through points. */
public interface IPathPresentation extends IJomtPresentation {
    /** The stored points: all of a free line, the bends of a line between two presentations. */
    Pnt2d[] getPoints();

    void setPoints(Pnt2d[] points);

    /** The points with the ends where the line meets what it joins. */
    Pnt2d[] getAllPoints();

    /** The points as drawn: ends clipped to the outlines of what the line joins. */
    Pnt2d[] getOuterPoints();

    /** Stores the ends that getAllPoints gives. */
    void updatePoints();

    /** The point at t (0 to 1) along the line as drawn. */
    Pnt2d getPreferedPnt(double t);
}
