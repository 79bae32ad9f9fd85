/*
 * Saves the current project, asking for a file path first when the store has none. The result
 * starts as 1 and becomes 0 only after project.save returns, so an early return or an IOException
 * leaves it at 1. Once a path exists, the main window title is refreshed after the save attempt
 * whether or not it succeeded.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;

import unnamed.BaseCommand;

/** Saves the current project to its file; a project that has none asks for one. End state 0 when saved. */
public class SavePrjCommand extends BaseCommand {
    @Override
    public void execute() {
        setResult(1);
        Project project = ProjectContext.getCurrentProject();
        // && binds tighter than ||, so this returns when there is no project, or when the path is
        // missing and no file gets chosen.
        if (project == null || project.doc.getFilePath() == null && !chooseFile(project)) {
            return;
        }
        try {
            project.save();
            setResult(0);
        } catch (IOException e) {
            ErrorReporter.showException(e);
        }
        if (WindowContext.getMainWindow() != null) {
            WindowContext.getMainWindow().updateTitle();
        }
    }

    private static boolean chooseFile(Project project) {
        // In a headless environment no dialog can be shown, so a project without a path is not
        // saved.
        if (GraphicsEnvironment.isHeadless()) {
            return false;
        }
        JFileChooser chooser = new JFileChooser();
        if (chooser.showSaveDialog(WindowContext.getMainWindow().getComponent().asComponent()) != JFileChooser.APPROVE_OPTION) {
            return false;
        }
        String path = chooser.getSelectedFile().getAbsolutePath();
        // The extension is appended only when it is missing, so a chosen name without it gains it
        // and a path that already ends in it is unchanged.
        if (!path.endsWith(Project.FILE_EXTENTION_ASTA)) {
            path += Project.FILE_EXTENTION_ASTA;
        }
        project.doc.setFileName(new File(path).getAbsolutePath());
        return true;
    }
}
