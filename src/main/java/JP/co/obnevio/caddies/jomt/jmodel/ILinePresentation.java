/*
 * Gives the two end points of a straight line on a diagram.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

/** A straight line. */
public interface ILinePresentation extends IPathPresentation {
    Pnt2d getStartLocation();

    Pnt2d getEndLocation();
}
