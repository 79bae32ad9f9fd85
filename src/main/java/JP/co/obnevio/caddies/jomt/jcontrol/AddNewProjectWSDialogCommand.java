/*
 * Asks for a project name and a remote folder in an OK/Cancel dialog, then runs
 * AddNewProjectWSCommand with the trimmed values at once and reports its failure or success in a
 * message. Nothing is shown when no project is open.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import unnamed.BaseCommand;

/** Asks for the name and folder of a new project on the collaboration service and uploads the open project there. */
public class AddNewProjectWSDialogCommand extends BaseCommand {
    @Override
    public void execute() {
        if (AppContext.ProjectContext.getCurrentProject() == null) {
            return;
        }
        JTextField name = new JTextField(20);
        JTextField folder = new JTextField(20);
        // Two rows, each pairing a label with its field.
        JPanel panel = new JPanel(new GridLayout(2, 2));
        panel.add(new JLabel(ErrorReporter.getMessage("app", "collab_project_name.label")));
        panel.add(name);
        panel.add(new JLabel(ErrorReporter.getMessage("app", "collab_remote_folder.label")));
        panel.add(folder);
        // Cancel, closing the dialog, or a blank name ends without uploading; the folder may be
        // left empty.
        if (JOptionPane.showConfirmDialog(null, panel, ErrorReporter.getMessage("app", "collab_add_project.title"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION || name.getText().isBlank()) {
            return;
        }
        AddNewProjectWSCommand upload = new AddNewProjectWSCommand();
        upload.setProjectName(name.getText().trim());
        upload.setRemoteFolder(folder.getText().trim());
        upload.execute();
        // Failure is read from getError after execute, not caught as an exception; its message
        // fills the error text.
        if (upload.getError() != null) {
            ErrorReporter.showErrorMessage("app", "collab_add_project_fail.message", new Object[] {upload.getError().getMessage()});
        } else {
            ErrorReporter.showMessage("app", "collab_add_project_done.message", new Object[] {name.getText().trim()});
        }
    }
}
