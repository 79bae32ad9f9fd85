package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/** Edits dependencies. */
public class SimpleDependency extends SimpleModelElement {
    private UDependency dependency;

    public SimpleDependency(EntityStore entityStore) {
        super(entityStore);
    }

    public SimpleDependency(EntityStore entityStore, UDependency dependency) {
        super(entityStore, dependency);
    }

    @Override
    void setElement(UElement element) {
        dependency = (UDependency) element;
        super.setElement(element);
    }

    /** Unlinks the dependency from its clients and suppliers, then removes it. */
    @Override
    public void remove() {
        removeDependency(dependency);
    }

    /** A new dependency of client on supplier, in the client's namespace. */
    public UDependency createDependency(UModelElement client, UModelElement supplier) {
        return create(new UDependency(), client, supplier);
    }

    UDependency create(UDependency d, UModelElement client, UModelElement supplier) {
        addDependency(d, client, supplier);
        setElement(d);
        setNamespace(client.getNamespace());
        return d;
    }
    /** A hidden dependency is one the interface notation makes and does not draw; it carries the tag jude.hide_dependency. */
    public static boolean isHideDependency(UDependency dependency) {
        return dependency.getTaggedValue("jude.hide_dependency") != null;
    }
}
