package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/** Creates a part of the class whose box it is put in. */
public class CreatePartCommand extends CreateClassifierCommand {
    @Override
    protected UModelElement createElement() {
        return new UAttribute();
    }

    @Override
    protected String getBaseName() {
        return "part";
    }
}
