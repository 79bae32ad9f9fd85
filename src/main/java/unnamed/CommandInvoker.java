package unnamed;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;

import java.util.Map;

/** Runs commands and counts each command's uses by name in the command log. */
public final class CommandInvoker {
    private static final CommandInvoker INSTANCE = new CommandInvoker();

    public static CommandInvoker getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public void execute(BaseCommand command) {
        if (command instanceof AbstractCommand) {
            ((AbstractCommand) command).start();
        } else {
            command.execute();
        }
        ((Map<String, Integer>) AppContext.commandLog).merge(command.getName(), 1, Integer::sum);
    }
}
