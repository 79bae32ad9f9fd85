package JP.co.obnevio.caddies.jomt.api;

import JP.co.obnevio.caddies.jomt.jutil.SwingTaskRunner;

import unnamed.BaseCommand;
import unnamed.CommandInvoker;

/** The program's interface for other programs: runs its tasks on the Swing thread. */
public class JudeOpenAPI {
    /** Saves the current project to its file; the end state, 0 when saved. */
    public int saveProject() throws Exception {
        SavePrjTask task = new SavePrjTask(this);
        SwingTaskRunner.invokeAndWait(task);
        return task.getEndState();
    }

    /** Runs a command for a task and gives its end state. */
    static int access$1300(JudeOpenAPI api, BaseCommand command) {
        CommandInvoker.getInstance().execute(command);
        return command.getEndState();
    }
}
