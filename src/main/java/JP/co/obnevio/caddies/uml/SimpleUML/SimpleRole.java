/*
 * A thin editor for roles. Beyond the base editor it only creates a role, stores it and places it
 * under a business, whose owned elements then include the role.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;

import com.fenralia.judebiz.model.Business;
import com.fenralia.judebiz.model.Role;

public class SimpleRole extends SimpleModelElement {
    public SimpleRole(EntityStore entityStore) {
        super(entityStore);
    }

    public SimpleRole(EntityStore entityStore, Role role) {
        super(entityStore, role);
    }

    /** Creates a role in the store, owned by business, and edits it. */
    public Role createRole(Business business) {
        Role role = new Role();
        entityStore.add(role);
        setElement(role);
        setNamespace(business);
        return role;
    }
}
