/*
 * Only makes new organizations. No constructor takes an existing one, so an editor must call
 * createOrganization before any other method that needs an element.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import com.fenralia.judebiz.model.Organization;

public class SimpleOrganization extends SimpleModelElement {
    public SimpleOrganization(EntityStore entityStore) {
        super(entityStore);
    }

    /** Creates an organization in the store, owned by namespace, and edits it. */
    public Organization createOrganization(UNamespace namespace) {
        Organization organization = new Organization();
        entityStore.add(organization);
        // setElement comes before setNamespace, which acts on the element this editor holds.
        setElement(organization);
        setNamespace(namespace);
        return organization;
    }
}
