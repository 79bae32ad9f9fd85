/*
 * Creates and stores a project model when the store has none.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

/** A project without a project model gets one. */
public class CorrectModelForProjectModelCommand extends CorrectModelCommand {
    @Override
    protected void correct(JomtEntityStore store) {
        if (DefaultModelProvider.getModel(store) == null) {
            UModel model = new UModel();
            // "no_title" is the default name given to the created model.
            model.setNameString("no_title");
            store.add(model);
        }
    }
}
