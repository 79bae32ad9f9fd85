package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackageImp;

/** Creates a package with its box, in the package it is put in. */
public class CreatePackageCommand extends CreateClassifierCommand {
    @Override
    protected UModelElement createElement() {
        return new UPackageImp();
    }

    @Override
    protected String getBaseName() {
        return "Package";
    }
}
