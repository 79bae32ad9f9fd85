/*
 * Gives the base binary-relation mode a dependency line, a command that makes the «refine»
 * dependency, and a source test that admits any model element.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateRelationCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateRefineDependencyCommand;
import JP.co.obnevio.caddies.jomt.jmodel.DependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/** Draws a «refine» dependency from the refined element to the refining one. */
public class CreateRefineDependencyMode extends CreateBinaryRelationMode {
    @Override
    protected IBinaryRelationPresentation createPresentation() {
        return new DependencyPresentation();
    }

    @Override
    protected CreateRelationCommand createCommand() {
        return new CreateRefineDependencyCommand();
    }

    @Override
    protected boolean isSource(UModelElement model) {
        // Any figure with a model can start the line; a figure whose model is null is refused.
        return model != null;
    }
}
