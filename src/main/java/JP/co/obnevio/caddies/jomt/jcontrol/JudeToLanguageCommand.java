/*
 * Drives source export for a language chosen by the subclass, which supplies the selection dialog,
 * its title and the ExportTool. The dialog starts from the element selected in the project tree,
 * if any. After it is confirmed, a folder chooser opened on the last used folder picks the output,
 * and the tool writes the chosen items there. The count of written files is reported, or, on
 * failure, the error message with result 1.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jcontrol.tools.ExportTool;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import unnamed.BaseCommand;
import unnamed.ComponentWrapper;
import unnamed.MultiSelectionDialog;

/**
 * Writes classes of the project as source of a language: the dialog, opened on the element chosen
 * in the project tree (else the whole model), chooses the classes and the options, then a folder
 * chooser the folder the files go to.
 */
public abstract class JudeToLanguageCommand extends BaseCommand {
    /**
     * AppConfig key under which the last output folder is kept between runs.
     */
    private static final String FOLDER_KEY = "file.export_src.folder";

    protected abstract ExportTool createExportTool(JomtEntityStore entityStore);

    protected abstract String getDialogTitle();

    abstract MultiSelectionDialog createDialog(JomtEntityStore entityStore, JFrame frame, List targets);

    @Override
    public void execute() {
        if (ProjectContext.getCurrentProject() == null) {
            return;
        }
        JomtEntityStore store = ProjectContext.getCurrentProject().doc;
        // The main window's component is a ComponentWrapper whose frame owns the dialog and the
        // chooser.
        JFrame frame = (JFrame) ((ComponentWrapper) WindowContext.getMainWindow().getComponent()).getFrame();
        List targets = new ArrayList();
        UModelElement selected = WindowContext.getMainWindow().getSidePane().getProjectTreePart().getSelectedElement();
        // With nothing selected, the dialog gets an empty list.
        if (selected != null) {
            targets.add(selected);
        }
        MultiSelectionDialog dialog = createDialog(store, frame, targets);
        dialog.setTitle(getDialogTitle());
        dialog.pack();
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
        if (!dialog.isConfirmed()) {
            return;
        }
        List chosen = dialog.getSelectedItems();
        JFileChooser chooser = new JFileChooser(AppConfig.getString(FOLDER_KEY));
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File folder = chooser.getSelectedFile();
        // Saved before exporting, so the folder is remembered even if the export fails.
        AppConfig.setString(FOLDER_KEY, folder.getPath());
        try {
            List files = createExportTool(store).export(chosen, folder);
            ErrorReporter.showMessage("app", "tell_export_src_done.message", new Object[]{files.size(), folder.getPath()});
        } catch (IOException | RuntimeException e) {
            setResult(1);
            ErrorReporter.showErrorMessage("app", "tell_export_src_fail.message", new Object[]{e.getMessage()});
        }
    }
}
