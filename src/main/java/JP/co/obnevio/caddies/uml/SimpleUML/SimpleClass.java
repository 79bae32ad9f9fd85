package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

public class SimpleClass extends SimpleModelElement {
    public SimpleClass(EntityStore entityStore) {
        super(entityStore);
    }

    /** Creates a class in the store, owned by namespace unless that is null, and edits it. */
    public UClass createClass(UNamespace namespace) {
        UClass cls = new UClass();
        entityStore.add(cls);
        setElement(cls);
        if (namespace != null) {
            setNamespace(namespace);
        }
        return cls;
    }
}
