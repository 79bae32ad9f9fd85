package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.model.EntityStore;

/** The cross that ends a lifeline, related to the activation its destroy message starts. */
public class TerminationPresentation extends RectPresentation implements ITerminationPresentation {
    private IActivationPresentation relatedAp;

    public TerminationPresentation() {
        setWidth(16);
        setHeight(16);
    }

    @Override
    public IActivationPresentation getRelatedAp() {
        return relatedAp;
    }

    @Override
    public void setRelatedAp(IActivationPresentation activation) {
        EntityStore.prepareChange(this);
        relatedAp = activation;
    }
}
