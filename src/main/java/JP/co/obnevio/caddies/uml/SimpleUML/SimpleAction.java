package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

public class SimpleAction extends SimpleModelElement {
    private UAction action;

    public SimpleAction(EntityStore entityStore) {
        super(entityStore);
    }

    public SimpleAction(EntityStore entityStore, UAction action) {
        super(entityStore, action);
    }

    @Override
    void setElement(UElement element) {
        action = (UAction) element;
        super.setElement(element);
    }

    /** Creates an action in the store, owned by namespace unless that is null, and edits it. */
    public UAction createAction(UNamespace namespace) {
        UAction created = new UAction();
        entityStore.add(created);
        setElement(created);
        if (namespace != null) {
            setNamespace(namespace);
        }
        return created;
    }

    /** Also clears the link back from the action to its transition. */
    @Override
    public void remove() {
        EntityStore.prepareChange(action);
        action.setEffectInv(null);
        super.remove();
    }
}
