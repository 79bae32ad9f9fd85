/*
 * Edits packages. createPackage stores a new UPackageImp under a parent namespace. The parameter
 * methods read and write the package name through the property map.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackageImp;

import java.util.Map;

public class SimplePackage extends SimpleModelElement {
    public SimplePackage(EntityStore entityStore) {
        super(entityStore);
    }

    public SimplePackage(EntityStore entityStore, UPackage p) {
        super(entityStore, p);
    }

    /** "n0" is the name. */
    @Override
    public Map getParameters() {
        Map m = super.getParameters();
        m.put("n0", getName());
        return m;
    }

    @Override
    public void setParameters(Map parameters) {
        // Only the name key is applied. A map without it leaves the name unchanged, and a value
        // that is not a String fails the cast.
        if (parameters.containsKey("n0")) {
            setName((String) parameters.get("n0"));
        }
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
