/*
 * Supplies the association presentation and command to the two-click relation gesture of
 * CreateBinaryRelationMode.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateRelationCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateAssociationCommand;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/** Draws an association between two classifiers. */
public class CreateAssociationMode extends CreateBinaryRelationMode {
    @Override
    protected IBinaryRelationPresentation createPresentation() {
        return new AssociationPresentation();
    }

    @Override
    protected CreateRelationCommand createCommand() {
        return new CreateAssociationCommand();
    }

    @Override
    protected boolean isSource(UModelElement model) {
        // Any classifier may be either end, since isTarget defaults to isSource. A non-classifier
        // end stops the gesture with nothing made.
        return model instanceof UClassifier;
    }
}
