package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

/** A time constraint, drawn through points. */
public interface ITimeConstraintPresentation extends IJomtPresentation {
    Pnt2d[] getPoints();
}
