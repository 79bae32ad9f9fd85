package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;

/** Creates a subsystem: a package that is a classifier. */
public class CreateSubsystemCommand extends CreatePackageCommand {
    @Override
    protected UModelElement createElement() {
        return new USubsystem();
    }

    @Override
    protected String getBaseName() {
        return "Subsystem";
    }
}
