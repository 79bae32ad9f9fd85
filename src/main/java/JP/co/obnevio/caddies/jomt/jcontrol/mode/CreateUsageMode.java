/*
 * Gives the base binary-relation mode a usage line, a command that makes the «use» usage, and a
 * source test that admits any model element.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateRelationCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateUsageCommand;
import JP.co.obnevio.caddies.jomt.jmodel.UsagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/** Draws a «use» usage from the interface to the class or port that requires it. */
public class CreateUsageMode extends CreateBinaryRelationMode {
    @Override
    protected IBinaryRelationPresentation createPresentation() {
        return new UsagePresentation();
    }

    @Override
    protected CreateRelationCommand createCommand() {
        return new CreateUsageCommand();
    }

    @Override
    protected boolean isSource(UModelElement model) {
        // Any figure with a model can be the interface end; a figure whose model is null is
        // refused.
        return model != null;
    }
}
