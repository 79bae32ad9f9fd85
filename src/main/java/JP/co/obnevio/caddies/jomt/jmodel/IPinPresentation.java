package JP.co.obnevio.caddies.jomt.jmodel;

/** A pin on the border of an action. */
public interface IPinPresentation extends IObjectFlowStatePresentation {
    /** The action the pin sits on. */
    IRectPresentation getParentPresentation();

    ILabelPresentation getStatePresentation();

    ILabelPresentation getNamePresentation();
}
