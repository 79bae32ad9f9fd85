/*
 * Moves elements whose namespace is missing from the store into the project model.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

/** An element whose namespace is not in the project moves into the project model. */
public class CorrectModelForInvalidNamespaceCommand extends CorrectModelCommand {
    @Override
    protected void correct(JomtEntityStore store) {
        UModel model = DefaultModelProvider.getModel(store);
        // An element with a null namespace is left where it is.
        for (UModelElement e : all(store, UModelElement.class)) {
            if (e.getNamespace() != null && !store.contains(e.getNamespace())) {
                // Sets both sides of the ownership: the element's namespace and the model's
                // owned-element list.
                e.setNamespace(model);
                model.getOwnedElements().add(e);
            }
        }
    }
}
