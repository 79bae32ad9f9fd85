package JP.co.obnevio.caddies.jomt.jmodel;

/** The end mark of a lifeline. */
public interface ITerminationPresentation extends IRectPresentation {
    IActivationPresentation getRelatedAp();

    void setRelatedAp(IActivationPresentation activation);
}
