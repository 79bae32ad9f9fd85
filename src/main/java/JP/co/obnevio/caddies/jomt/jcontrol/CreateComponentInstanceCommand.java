package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/** Creates a component instance, on the node, node instance or component instance it is put in. */
public class CreateComponentInstanceCommand extends CreateInstanceCommand {
    @Override
    protected UModelElement createElement() {
        return new UComponentInstance();
    }

    @Override
    protected String getBaseName() {
        return "componentInstance";
    }
}
