/*
 * Gives the base binary-relation mode a dependency line, a command that makes the dependency, and
 * a source test that lets any model element start the drag.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateRelationCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateDependencyCommand;
import JP.co.obnevio.caddies.jomt.jmodel.DependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/** Draws a dependency from the supplier to a client. */
public class CreateDependencyMode extends CreateBinaryRelationMode {
    @Override
    protected IBinaryRelationPresentation createPresentation() {
        return new DependencyPresentation();
    }

    @Override
    protected CreateRelationCommand createCommand() {
        return new CreateDependencyCommand();
    }

    @Override
    protected boolean isSource(UModelElement model) {
        // Any figure with a model can be the supplier end; a figure whose model is null is
        // refused.
        return model != null;
    }
}
