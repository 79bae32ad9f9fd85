/*
 * Base of the vertices: it holds the composite state around it and two live lists, outgoing and
 * incoming transitions. Each method changes only this vertex. The caller keeps the transition's
 * source and target and the container's subvertex list in step.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.List;

public abstract class UStateVertexImp extends UModelElementImp implements UStateVertex {
    private final List outgoings = new ArrayList();
    private final List incomings = new ArrayList();
    private UCompositeState container;

    @Override
    public UCompositeState getContainer() {
        return container;
    }

    @Override
    public void setContainer(UCompositeState container) {
        // Does not add this vertex to the container's subvertex list.
        this.container = container;
    }

    @Override
    public List getOutgoings() {
        return outgoings;
    }

    @Override
    public void addOutgoing(UTransition transition) {
        // No duplicate check; the same transition can be listed twice.
        outgoings.add(transition);
    }

    @Override
    public void removeOutgoing(UTransition transition) {
        // Removes only the first equal entry; an absent one is ignored.
        outgoings.remove(transition);
    }

    @Override
    public List getIncomings() {
        return incomings;
    }

    @Override
    public void addIncoming(UTransition transition) {
        incomings.add(transition);
    }

    @Override
    public void removeIncoming(UTransition transition) {
        incomings.remove(transition);
    }
}
