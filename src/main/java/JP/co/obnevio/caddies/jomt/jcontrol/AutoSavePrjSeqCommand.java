package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;

/**
 * Saves the project after an edit when the setting file.auto_save is on and it has a file.
 * Edits start it while enabled; while locked it saves nothing.
 */
public class AutoSavePrjSeqCommand extends SavePrjCommand {
    private static boolean enabled = true;
    private static boolean autoSaveLocked;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isAutoSaveLocked() {
        return autoSaveLocked;
    }

    public static void setAutoSaveLocked(boolean value) {
        autoSaveLocked = value;
    }

    public boolean isAvailable() {
        Project project = ProjectContext.getCurrentProject();
        return !autoSaveLocked && AppContext.AppConfig.getBoolean("file.auto_save")
                && project != null && project.doc.getFilePath() != null;
    }

    @Override
    public void execute() {
        if (isAvailable()) {
            super.execute();
        }
    }
}
