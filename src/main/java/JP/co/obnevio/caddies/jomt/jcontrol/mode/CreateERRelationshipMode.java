/*
 * Fills the binary-relation mode's three hooks for ER relationships: a plain binary-relation line,
 * an ER relationship command, and a source test limited to entities. The subtype relationship mode
 * extends this class and reuses that source test.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateERRelationshipCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateRelationCommand;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/** Draws a relationship from the parent entity to a child. */
public class CreateERRelationshipMode extends CreateBinaryRelationMode {
    @Override
    protected IBinaryRelationPresentation createPresentation() {
        return new BinaryRelationPresentation();
    }

    @Override
    protected CreateRelationCommand createCommand() {
        return new CreateERRelationshipCommand();
    }

    @Override
    protected boolean isSource(UModelElement model) {
        // Only an EREntity can start the line; any other model element fails the instanceof test,
        // and so does null.
        return model instanceof EREntity;
    }
}
