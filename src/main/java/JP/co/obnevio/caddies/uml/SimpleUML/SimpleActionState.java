package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;

public class SimpleActionState extends SimpleModelElement {
    public SimpleActionState(EntityStore entityStore) {
        super(entityStore);
    }

    /** Creates an action in the store, held by container on both sides unless that is null, and edits it. */
    public UActionState createActionState(UCompositeState container) {
        UActionState state = new UActionStateImp();
        entityStore.add(state);
        setElement(state);
        if (container != null) {
            EntityStore.prepareChange(container);
            container.getSubvertexes().add(state);
            state.setContainer(container);
        }
        return state;
    }
}
