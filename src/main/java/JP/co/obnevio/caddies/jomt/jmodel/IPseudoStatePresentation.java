package JP.co.obnevio.caddies.jomt.jmodel;

/** A pseudostate: an initial or final point, a junction, a choice, a fork or join bar, a history. */
public interface IPseudoStatePresentation extends IStateVertexPresentation {
    /** Takes the fill colour that the defaults give as its own. */
    void setBodyColorWithDefault();

    /** Grows the box of the state that holds it until it lies inside. */
    void resizeContainer();
}
