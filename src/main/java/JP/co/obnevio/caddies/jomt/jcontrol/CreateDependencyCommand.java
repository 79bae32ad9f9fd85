/*
 * Builds the dependency for a drawn line from the ends set on the command, or else from the ends
 * the base command supplies, and names it when a name was given. The two protected hooks let a
 * subclass change the helper or the creation step.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDependency;

/** Makes the target depend on the source, as lines are drawn from the supplier. */
public class CreateDependencyCommand extends CreateRelationCommand {
    @Override
    protected UModelElement createModelElement(EntityStore store) {
        UModelElement supplier = sourceModel != null ? sourceModel : getSourceModel();
        UModelElement client = targetModel != null ? targetModel : getTargetModel();
        SimpleDependency simple = createSimple(store);
        // Client comes before supplier in this call, which is the reverse of the drawing order.
        UDependency d = create(simple, client, supplier);
        // A null name leaves whatever name the creation gave.
        if (name != null) {
            simple.setName(name);
        }
        return d;
    }

    protected SimpleDependency createSimple(EntityStore store) {
        return new SimpleDependency(store);
    }

    protected UDependency create(SimpleDependency simple, UModelElement client, UModelElement supplier) {
        return simple.createDependency(client, supplier);
    }
}
