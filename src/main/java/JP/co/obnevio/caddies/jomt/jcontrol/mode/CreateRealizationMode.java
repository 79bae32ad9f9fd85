/*
 * Gives the base binary-relation mode a usage-style line, a realization command, and two end
 * tests. The source end must be a classifier, and the target end can be any model element.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateRelationCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateRealizationCommand;
import JP.co.obnevio.caddies.jomt.jmodel.UsagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/** Draws a realization from the interface (a classifier) to the class or port that realizes it. */
public class CreateRealizationMode extends CreateBinaryRelationMode {
    @Override
    protected IBinaryRelationPresentation createPresentation() {
        return new UsagePresentation();
    }

    @Override
    protected CreateRelationCommand createCommand() {
        return new CreateRealizationCommand();
    }

    @Override
    protected boolean isSource(UModelElement model) {
        // The interface end must be a classifier; any other model element fails the test, and so
        // does null.
        return model instanceof UClassifier;
    }

    @Override
    protected boolean isTarget(UModelElement model) {
        // The realizing end is not checked further; any figure with a non-null model passes.
        return model != null;
    }
}
