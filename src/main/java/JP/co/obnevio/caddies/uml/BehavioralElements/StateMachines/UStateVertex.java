package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;

public interface UStateVertex extends UModelElement {
    /** The composite state (or region) that holds it, or null. */
    UCompositeState getContainer();

    void setContainer(UCompositeState container);

    /** The live list of the transitions leaving this vertex. */
    List getOutgoings();

    void addOutgoing(UTransition transition);

    void removeOutgoing(UTransition transition);

    /** The live list of the transitions entering this vertex. */
    List getIncomings();

    void addIncoming(UTransition transition);

    void removeIncoming(UTransition transition);
}
