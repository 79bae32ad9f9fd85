package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.ArrayList;
import java.util.List;

/** An execution specification on a lifeline; one it continues is its left activation. */
public class ActivationPresentation extends RectPresentation implements IActivationPresentation {
    private ArrayList<IActivationPresentation> left = new ArrayList<>();
    private ArrayList<IActivationPresentation> right = new ArrayList<>();
    private ITerminationPresentation relatedTp;

    @Override
    public Object clone() {
        ActivationPresentation copy = (ActivationPresentation) super.clone();
        copy.left = new ArrayList<>();
        copy.right = new ArrayList<>();
        return copy;
    }

    @Override
    public List<IActivationPresentation> getAllLeftActivation() {
        List<IActivationPresentation> all = new ArrayList<>(left);
        for (IActivationPresentation a : left) {
            all.addAll(a.getAllLeftActivation());
        }
        return all;
    }

    @Override
    public void addLeftActivation(IActivationPresentation activation) {
        EntityStore.prepareChange(this);
        left.add(activation);
    }

    @Override
    public void addRightActivation(IActivationPresentation activation) {
        EntityStore.prepareChange(this);
        right.add(activation);
    }

    @Override
    public ITerminationPresentation getRelatedTp() {
        return relatedTp;
    }

    @Override
    public void setRelatedTp(ITerminationPresentation termination) {
        EntityStore.prepareChange(this);
        relatedTp = termination;
    }

    @Override
    public ILabelPresentation getFather() {
        return getContainer() instanceof ILabelPresentation ? (ILabelPresentation) getContainer() : null;
    }

    /** One on a lifeline, rather than a gate on a frame. */
    @Override
    public boolean isNormalActivationPresentation() {
        return !isGatePresentation();
    }

    /** A gate: an activation held by a frame. */
    public boolean isGatePresentation() {
        return getFather() instanceof IFramePresentation;
    }
}
