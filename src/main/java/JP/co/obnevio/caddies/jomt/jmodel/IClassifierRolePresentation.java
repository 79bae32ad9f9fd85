package JP.co.obnevio.caddies.jomt.jmodel;

/** A lifeline or role. */
public interface IClassifierRolePresentation extends ILabelPresentation {
    /** The x of the lifeline. */
    double getLifelineLocX();

    /** Where the lifeline starts, below the box. */
    double getLifelineLocY();

    /** Where the lifeline ends. */
    double getLifelineMaxY();
}
