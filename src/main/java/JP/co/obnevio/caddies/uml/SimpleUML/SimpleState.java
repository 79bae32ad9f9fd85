package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;

/** Edits a state. */
public class SimpleState extends SimpleModelElement {
    public SimpleState(EntityStore entityStore) {
        super(entityStore);
    }

    /** Makes a simple state of this name in the store, and edits it. */
    public UState createState(String name) {
        UState state = new USimpleStateImp();
        state.setNameString(name);
        entityStore.add(state);
        setElement(state);
        return state;
    }
}
