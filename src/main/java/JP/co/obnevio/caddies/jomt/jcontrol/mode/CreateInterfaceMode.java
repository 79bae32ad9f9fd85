package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateInterfaceCommand;

/** Creates an interface, inside the package box under the pointer if any. */
public class CreateInterfaceMode extends CreateClassMode {
    @Override
    protected CreateClassifierCommand createCommand() {
        return new CreateInterfaceCommand();
    }

    @Override
    protected String getName() {
        return "CreateInterface";
    }
}
