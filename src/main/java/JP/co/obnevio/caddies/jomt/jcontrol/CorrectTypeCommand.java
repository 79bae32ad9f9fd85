/*
 * Clears dangling type references on attributes and parameters.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;

/** An attribute or parameter whose type is not in the project loses the type. */
public class CorrectTypeCommand extends CorrectModelCommand {
    @Override
    protected void correct(JomtEntityStore store) {
        for (UStructuralFeature f : all(store, UStructuralFeature.class)) {
            if (f.getType() != null && !store.contains(f.getType())) {
                // Only the reference is cleared. The feature itself stays in the project.
                f.setType(null);
            }
        }
        // A second pass applies the same rule to every UParameter in the store.
        for (UParameter p : all(store, UParameter.class)) {
            if (p.getType() != null && !store.contains(p.getType())) {
                p.setType(null);
            }
        }
    }
}
