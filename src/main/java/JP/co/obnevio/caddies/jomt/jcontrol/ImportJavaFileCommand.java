/*
 * Lets the user pick Java source files in a file-tree dialog and imports them into the current
 * project. The files are parsed by running JavaParseCommand on the project's entity store. The
 * main view, sub view and selection state objects are captured before parsing and reset in the
 * finally block, whether parsing succeeds or fails.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.jomt.jview.SelectionState;
import JP.co.obnevio.caddies.jomt.jview.ViewPanelSet;
import JP.co.obnevio.caddies.jomt.jview.ViewState;

import java.util.List;

import javax.swing.JFrame;

import unnamed.BaseCommand;
import unnamed.ComponentHolder;
import unnamed.FileTreeDialog;
import unnamed.ExtensionFileType;
import unnamed.MultiSelectionDialog;

/**
 * Javaファイルをインポートするコントローラ。<br>
 * 
 * 
 */
public class ImportJavaFileCommand extends BaseCommand {

    /**
     * コンストラクタ。
     */
    public ImportJavaFileCommand() {
        super();
    }

    /**
     * このコントローラを実行する
     */
    @Override
    public void execute() {
        // The main window's root component is used as the dialog owner and must be a JFrame.
        JFrame frame = (JFrame) ((ComponentHolder) AppContext.WindowContext.getMainWindow()
                .getComponent()).getRootComponent();
        ViewState mainViewState = null;
        ViewState subViewState = null;
        SelectionState selectionState = null;
        try {
            // The tree dialog starts at the file system root, and the next line limits it to files
            // with the java extension.
            MultiSelectionDialog diag = new FileTreeDialog(frame, "/");
            diag.setFileType(new ExtensionFileType("Java files", "java"));
            diag.setTitle((AppContext.getInstance()
                    .getString("ui.dialog.import_java.title")));
            diag.pack();
            diag.setLocationRelativeTo(frame);
            diag.setVisible(true);
            // A cancelled dialog or an empty selection returns before any state is captured.
            if (!diag.isConfirmed()) {
                return;
            }

            List selection = diag.getSelectedItems();
            if (selection == null || selection.size() == 0) {
                return;
            }
            // The view panels may be absent, and each state object is checked separately before
            // use.
            ViewPanelSet panels = AppContext.WindowContext.getViewPanels();
            if (panels != null) {
                mainViewState = panels.getMainViewState();
                subViewState = panels.getSubViewState();
                selectionState = panels.getSelectionState();
                if (mainViewState != null) {
                    mainViewState.setX(mainViewState.getHeight());
                }
                if (subViewState != null) {
                    subViewState.setX(mainViewState.getHeight());
                }
                if (selectionState != null) {
                    selectionState.setSelectedIndex(mainViewState.getHeight());
                }
            }

            // The parse writes into the entity store of the current project.
            JomtEntityStore store = AppContext.ProjectContext.getCurrentProject().doc;
            JavaParseCommand cmd = new JavaParseCommand(store);
            cmd.setTargets(selection);
            // runCommand executes the parse command as a sub-command of this one.
            runCommand(cmd);
        } catch (Exception e) {
            // Any failure in the dialog or the parse is shown to the user, and the finally block
            // still runs.
            ErrorReporter.showError(e);
        } finally {
            // On the cancel and empty-selection returns all three states are still null, so this
            // block changes nothing.
            if (mainViewState != null) {
                mainViewState.setY(0);
                mainViewState.setX(mainViewState.getX());
                mainViewState.setWidth(0);
                mainViewState.setX(mainViewState.getWidth());
            }

            if (subViewState != null) {
                subViewState.setX(mainViewState.getWidth());
            }

            if (selectionState != null) {
                // The count and anchor are zeroed first, so the last call sets the selected index
                // from a count of zero.
                selectionState.setCount(0);
                selectionState.setSelectedIndex(selectionState
                        .getSelectedIndex());
                selectionState.setAnchorIndex(0);
                selectionState.setSelectedIndex(selectionState.getCount());
            }
        }
    }
}
