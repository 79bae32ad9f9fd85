package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;

/** A dependency keeps only clients and suppliers in the project; one left without either leaves it, as UML 2 needs both. */
public class CorrectUML2Command extends CorrectModelCommand {
    @Override
    protected void correct(JomtEntityStore store) {
        for (UDependency d : all(store, UDependency.class)) {
            d.getClient().removeIf(e -> !store.contains(e));
            d.getSupplier().removeIf(e -> !store.contains(e));
            if (d.getClient().isEmpty() || d.getSupplier().isEmpty()) {
                store.remove(d);
            }
        }
    }
}
