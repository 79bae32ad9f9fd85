package JP.co.obnevio.caddies.jomt.api;

import JP.co.obnevio.caddies.jomt.jcontrol.UpdateReadOnlyCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.UpdateReferedModelsCommand;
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

    /** Reads again the referenced project files that changed on disk; the end state, 0 when done or none changed. */
    public int updateReadOnly() throws Exception {
        UpdateReadOnlyTask task = new UpdateReadOnlyTask(this, new UpdateReadOnlyCommand());
        SwingTaskRunner.invokeAndWait(task);
        return task.command.getEndState();
    }

    /** Reads the referenced project files at paths again; the end state, 0 when done. */
    public int updateReferedModels(String[] paths) throws Exception {
        UpdateReferedModelsCommand command = new UpdateReferedModelsCommand();
        command.setReferFilePaths(paths);
        command.setReferedFilePaths(paths);
        UpdateReferedModelsTask task = new UpdateReferedModelsTask(this, command);
        SwingTaskRunner.invokeAndWait(task);
        return task.command.getEndState();
    }

    /** Runs a command for a task and gives its end state. */
    static int executeCommand(JudeOpenAPI api, BaseCommand command) {
        CommandInvoker.getInstance().execute(command);
        return command.getEndState();
    }
}
