package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;

/** Edits usages: realizations («realize») and required interfaces («use»). */
public class SimpleUsage extends SimpleDependency {
    public SimpleUsage(EntityStore entityStore) {
        super(entityStore);
    }

    /** The client realizes the supplier. */
    public UUsage createRealization(UModelElement client, UModelElement supplier) {
        return createUsage(client, supplier, "realize");
    }

    /** The client uses (requires) the supplier. */
    public UUsage createUsage(UModelElement client, UModelElement supplier) {
        return createUsage(client, supplier, "use");
    }

    private UUsage createUsage(UModelElement client, UModelElement supplier, String stereotype) {
        UUsage u = (UUsage) create(new UUsage(), client, supplier);
        addStereotype(stereotype);
        return u;
    }
}
