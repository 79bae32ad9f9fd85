package JP.co.obnevio.caddies.jomt.jcontrol.mode;

/** The relation mode of messages between lifelines; the sequence diagram's message kinds extend it. */
public abstract class CreateMessageMode extends CreateRelationMode {
}
