/*
 * Creates a business owned by an organization and removes it together with everything it owns. The
 * business field is set by the second constructor or by createBusiness, and remove needs it to be
 * set.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import com.fenralia.judebiz.model.Business;
import com.fenralia.judebiz.model.Organization;

import java.util.ArrayList;

public class SimpleBusiness extends SimpleModelElement {
    private Business business;

    public SimpleBusiness(EntityStore entityStore) {
        super(entityStore);
    }

    public SimpleBusiness(EntityStore entityStore, Business business) {
        super(entityStore, business);
        this.business = business;
    }

    /** Creates a business in the store, owned by organization, and edits it. */
    public Business createBusiness(Organization organization) {
        // The field is assigned here because this class does not override setElement.
        business = new Business();
        entityStore.add(business);
        setElement(business);
        setNamespace(organization);
        return business;
    }

    /** Removes its roles and risk control matrix with it. */
    @Override
    public void remove() {
        // The owned elements are copied so that the loop does not walk a list that the removals
        // may change.
        for (Object o : new ArrayList(business.getOwnedElements())) {
            new SimpleModelElement(entityStore, (UElement) o).remove();
        }
        super.remove();
    }
}
