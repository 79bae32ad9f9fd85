package JP.co.obnevio.caddies.jomt.jcontrol;

/** Makes, for each data-flow diagram dropped on a data-flow diagram, a process that stands for it. */
public class CreateDfdProcessBoxCommand extends CreateSubactivityStateCommand {
}
