package JP.co.obnevio.caddies.jomt.jcontrol;

/** Base of the commands that create an instance with its box, in the box it is put in. */
public abstract class CreateInstanceCommand extends CreateClassifierCommand {
}
