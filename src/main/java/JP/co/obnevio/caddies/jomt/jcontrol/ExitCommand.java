package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.BaseCommand;

/** Ends the program. */
public class ExitCommand extends BaseCommand {
    @Override
    public void execute() {
        System.exit(0);
    }
}
