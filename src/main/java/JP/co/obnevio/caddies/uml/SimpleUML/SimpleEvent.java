package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEvent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

public class SimpleEvent extends SimpleModelElement {

    public SimpleEvent(EntityStore entityStore) {
        super(entityStore);
    }

    public SimpleEvent(EntityStore entityStore, UEvent event) {
        super(entityStore, event);
    }

    /** Creates an event in the store, owned by namespace unless that is null, and edits it. */
    public UEvent createEvent(UNamespace namespace) {
        UEvent event = new UEvent();
        entityStore.add(event);
        setElement(event);
        if (namespace != null) {
            setNamespace(namespace);
        }
        return event;
    }
}
