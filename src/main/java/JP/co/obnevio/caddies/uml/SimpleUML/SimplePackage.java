package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackageImp;

public class SimplePackage extends SimpleModelElement {
    public SimplePackage(EntityStore entityStore) {
        super(entityStore);
    }

    public UPackage createPackage(UNamespace parent, String name) {
        UPackage p = new UPackageImp();
        p.setNameString(name);
        entityStore.add(p);
        setElement(p);
        setNamespace(parent);
        return p;
    }
}
