/*
 * Runs ExitHandler.prepareExit, then ends the JVM with status zero.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jutil.ExitHandler;

import unnamed.BaseCommand;

/** Ends the program. */
public class ExitCommand extends BaseCommand {
    @Override
    public void execute() {
        ExitHandler.prepareExit();
        System.exit(0);
    }
}
