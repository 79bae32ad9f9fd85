/*
 * Gives the base binary-relation mode a plain binary-relation line, a command that makes the link,
 * and a source test that admits only instances.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateRelationCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateLinkCommand;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/** Draws a link between two instances. */
public class CreateLinkMode extends CreateBinaryRelationMode {
    @Override
    protected IBinaryRelationPresentation createPresentation() {
        return new BinaryRelationPresentation();
    }

    @Override
    protected CreateRelationCommand createCommand() {
        return new CreateLinkCommand();
    }

    @Override
    protected boolean isSource(UModelElement model) {
        // Only a UInstance can start the link; any other model element fails the instanceof test,
        // and so does null.
        return model instanceof UInstance;
    }
}
