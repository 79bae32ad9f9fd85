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

    /** One on a lifeline, rather than a gate. */
    boolean isNormalActivationPresentation();
}
