package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateInstanceCommand;

/** Base of the modes that create an instance with its box, inside the box isTargetable takes. */
public abstract class CreateInstanceMode extends CreateClassifierMode {
    @Override
    protected abstract CreateInstanceCommand createCommand();
}
