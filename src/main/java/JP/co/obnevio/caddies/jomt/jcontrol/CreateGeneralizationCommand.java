/*
 * Builds a generalization between the two classifiers at the ends of the drawn line, taking the
 * ends set on the command, or else those the base command supplies. It names the generalization
 * when a name was given.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

/** Makes the target classifier a child of the source one, as lines are drawn from the parent. */
public class CreateGeneralizationCommand extends CreateRelationCommand {
    @Override
    protected UModelElement createModelElement(EntityStore store) {
        UClassifier parent = (UClassifier) (sourceModel != null ? sourceModel : getSourceModel());
        UClassifier child = (UClassifier) (targetModel != null ? targetModel : getTargetModel());
        // It is made through a helper on the child, with the parent passed in.
        UGeneralization g = new SimpleClassifier(store, child).addGeneralization(parent);
        // A null name leaves whatever name the creation gave.
        if (name != null) {
            new SimpleModelElement(store, g).setName(name);
        }
        return g;
    }
}
