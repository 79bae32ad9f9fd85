package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.golf.model.EntityState;
import JP.co.obnevio.caddies.uml.util.ExObservable;

import java.util.Hashtable;
import java.util.UUID;

/** Base of the metamodel classes: a stable id, and its fields as its undo state. */
public abstract class UElementImp extends ExObservable implements UElement {
    private final String id = UUID.randomUUID().toString();

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void storeState(Hashtable<Object, Object> state) {
        EntityState.store(this, state);
    }

    @Override
    public void restoreState(Hashtable<?, ?> state) {
        EntityState.restore(this, state);
    }
}
