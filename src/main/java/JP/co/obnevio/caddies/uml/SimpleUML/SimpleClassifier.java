package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

/** Edits one classifier in a store. */
public class SimpleClassifier extends SimpleModelElement {
    public SimpleClassifier(EntityStore entityStore) {
        super(entityStore);
    }

    public SimpleClassifier(EntityStore entityStore, UClassifier classifier) {
        super(entityStore, classifier);
    }

    /** Makes a class named name in owner and wraps it. */
    public UClassifier createClassifier(UNamespace owner, String name) {
        UClassifierImp classifier = new UClassifierImp();
        entityStore.add(classifier);
        setElement(classifier);
        setNamespace(owner);
        setName(name);
        return classifier;
    }
}
