package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;

/** An execution specification on a lifeline. */
public interface IActivationPresentation extends IRectPresentation {
    /** The activations this one continues, all the chain back. */
    List<IActivationPresentation> getAllLeftActivation();

    void addLeftActivation(IActivationPresentation activation);

    void addRightActivation(IActivationPresentation activation);

    ITerminationPresentation getRelatedTp();

    void setRelatedTp(ITerminationPresentation termination);

    /** The lifeline, frame or interaction use that holds it. */
    ILabelPresentation getFather();

    /** A new list of the activations it continues, the outermost first. */
    List getChainTargetAps();

    /** A new list of the activations that continue it, nearest first. */
    List getChainSourceAps();

    /** True when it lies on a lifeline, not on a frame or interaction use. */
    boolean isNormalActivationPresentation();

    /** The messages that end on it. */
    List getAllIncomeMessages();

    /** The highest message that ends on it, or null. */
    IMessagePresentation getTopestInMessage();

    /** The message that starts it, or null. */
    IMessagePresentation getActivatorMp();

    boolean isTargetApOfCreateMsg();

    /** The highest top that still holds its messages and the activations that continue it. */
    double getResizeMinY();

    /** The lowest bottom that holds its messages and the activations that continue it. */
    double getResizeMaxY();

    /** Lengthens its lifeline to hold it. */
    void resize();
}
