/*
 * Gives the base binary-relation mode a generalization line, a command that makes the
 * generalization, and a source test that admits only classifiers.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateRelationCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateGeneralizationCommand;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/** Draws a generalization from the parent classifier to a child. */
public class CreateGeneralizationMode extends CreateBinaryRelationMode {
    @Override
    protected IBinaryRelationPresentation createPresentation() {
        return new GeneralizationPresentation();
    }

    @Override
    protected CreateRelationCommand createCommand() {
        return new CreateGeneralizationCommand();
    }

    @Override
    protected boolean isSource(UModelElement model) {
        // Only a classifier can be the parent end; any other model element fails the instanceof
        // test, and so does null.
        return model instanceof UClassifier;
    }
}
