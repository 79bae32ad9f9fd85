/*
 * Plugs usage into the dependency creation base: createSimple returns a SimpleUsage, and create
 * relies on that when it casts the helper back to build the usage between client and supplier.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDependency;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUsage;

/** Makes the target use («use») the source: a port or class requires the interface. */
public class CreateUsageCommand extends CreateDependencyCommand {
    @Override
    protected SimpleDependency createSimple(EntityStore store) {
        return new SimpleUsage(store);
    }

    /**
     * The cast holds only while createSimple returns a SimpleUsage.
     */
    @Override
    protected UDependency create(SimpleDependency simple, UModelElement client, UModelElement supplier) {
        return ((SimpleUsage) simple).createUsage(client, supplier);
    }
}
