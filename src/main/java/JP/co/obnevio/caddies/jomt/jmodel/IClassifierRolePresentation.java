package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.util.List;

/** A lifeline or role: its box, and the lifeline below it that holds activations, invariants and its end mark. */
public interface IClassifierRolePresentation extends ILabelPresentation {
    double getLifelineLength();

    void setLifelineLength(double length);

    /** The x of the lifeline. */
    double getLifelineLocX();

    /** Where the lifeline starts: the bottom of the box. */
    double getLifelineLocY();

    Pnt2d getLifelineLocation();

    double getLifelineMaxY();

    /** The shortest length that still holds everything on the lifeline. */
    double getLifelineMinLength();

    /** Makes each of the roles end where this one ends, or at its own minimum if that is lower. */
    void fitSomeLifelineLengthOfMine(List roles);

    /** Puts the end mark at the end of the lifeline. */
    void updateTermination();

    /** Lengthens the lifeline to its minimum when it is shorter. */
    void updateLifeline();

    /** The activation a create message starts, or null. */
    IActivationPresentation getCreateActivation();
}
