/*
 * Gives each floating label of an object node, such as its ordering, upper bound or stream, as a
 * separate label presentation.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

/** An object node, with its floating labels. */
public interface IObjectFlowStatePresentation extends IStateVertexPresentation {
    ILabelPresentation getEffectPresentation();

    ILabelPresentation getOrderingPresentation();

    ILabelPresentation getUpperBoundPresentation();

    ILabelPresentation getControlPresentation();

    ILabelPresentation getExceptionPresentation();

    ILabelPresentation getStreamPresentation();
}
