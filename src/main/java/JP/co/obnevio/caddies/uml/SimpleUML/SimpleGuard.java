/*
 * Adds guard creation to the base editor. Unlike the other create methods here, it sets no
 * namespace, so a new guard has no owner until setNamespace is called.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard;

public class SimpleGuard extends SimpleModelElement {

    public SimpleGuard(EntityStore entityStore) {
        super(entityStore);
    }

    public SimpleGuard(EntityStore entityStore, UGuard guard) {
        super(entityStore, guard);
    }

    /** Creates a guard in the store and edits it. */
    public UGuard createGuard() {
        UGuard guard = new UGuard();
        entityStore.add(guard);
        setElement(guard);
        return guard;
    }
}
