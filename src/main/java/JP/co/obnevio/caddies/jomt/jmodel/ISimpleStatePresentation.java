package JP.co.obnevio.caddies.jomt.jmodel;

/** A simple state, or an activity made from a template. */
public interface ISimpleStatePresentation extends IStatePresentation {
    /** The profile stereotype definition drawn as the icon (notation type 2). */
    void setIconID(String iconID);

    /** Sets the fill colour, a colour style value such as #FFFFFFCC. */
    void setBodyColor(String color);
}
