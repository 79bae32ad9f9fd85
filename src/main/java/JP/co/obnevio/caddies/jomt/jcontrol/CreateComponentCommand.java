package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/** Creates a component, in the component or node it is put in. */
public class CreateComponentCommand extends CreateClassifierCommand {
    @Override
    protected UModelElement createElement() {
        return new UComponent();
    }

    @Override
    protected String getBaseName() {
        return "Component";
    }
}
