/*
 * Imports image files chosen by the user as mind-map user icons, all in one store transaction.
 * execute opens a multi-select dialog from createFileChooser and rejects the whole selection if
 * any file is unreadable. For each file it checks the ending through loadIcon, creates a UserIcon
 * with a fresh id and the file's absolute path, and registers it in the program-wide icon list.
 * After the loop the list is written into the project store and the transaction is committed; one
 * file that fails to load aborts the entire batch.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.golf.util.UUID;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.mindmap.MMUserIconManager;
import JP.co.obnevio.caddies.uml.mindmap.UserIcon;

import java.io.File;
import java.util.Arrays;

import unnamed.BaseCommand;
import unnamed.FileSaveDialog;
import unnamed.LoadedImage;

public class AddMMUserIconCommand extends BaseCommand {
    /**
     * Holds the icon made in the latest loop pass, so the IllegalArgumentException handler removes
     * only that last icon from the program-wide list.
     */
    private UserIcon userIcon;
    
    @Override
    public void execute() {
        try {
            EntityStore store = AppContext.ProjectContext.getCurrentProject().doc;

            FileSaveDialog chooser = this.createFileChooser();
            if (!chooser.showMultipleOpenDialog()) {
                return;
            }

            File[] files = chooser.getSelectedFiles();
            if (files == null || files.length == 0) {
                ErrorReporter.showError("app", "tell_open_fail.message");
                return;
            }

            File firstFile = files[0];
            // The remembered directory is updated from the first file before any check, so the
            // next dialog opens there even when the selection is then rejected.
            AppContext.setCurrentDirectory(firstFile.getParent());
            // One unreadable file rejects the whole selection before any transaction is begun, so
            // nothing has to be aborted.
            if (!Arrays.stream(files).allMatch(file -> file.canRead())) {
                ErrorReporter.showError("app", "tell_open_fail.message");
                return;
            }
            try {
                store.beginTransaction();
                // Recorded so that an abort also takes the batch's icons out of the program's list.
                EntityStore.prepareChange(MMUserIconManager.instance().getSystemUserIconInfo());

                for (File file : files) {
                    LoadedImage loadedImage = this.loadIcon(file);
                    // loadIcon returns null for an unsupported ending or a failed load; the abort
                    // undoes the icons already added for earlier files of the batch.
                    if (loadedImage == null) {
                        store.abortTransaction();
                        ErrorReporter.showError("app", "tell_open_fail.message");
                        return;
                    }
                    userIcon = new UserIcon(UUID.generate());
                    MMUserIconManager.instance().getSystemUserIconInfo().addUserIcon(userIcon);
                    String filePath = file.getAbsolutePath();
                    userIcon.setIcon(filePath);
                    String iconLabel = this.getFileNameWithoutExtension(file);
                    // A name made only of an extension, such as ".png", gives an empty label, and
                    // then no label is set on the icon.
                    if (!iconLabel.isEmpty()) {
                        userIcon.setIconLabel(iconLabel);
                    }
                }
                // The list is written into the project store before the commit, so the added icons
                // are saved inside the same transaction.
                MMUserIconManager.instance().writeProjectUserIconInfo(store);
                store.commitTransaction();
            } catch (BadTransactionException badTransaction) {
                ErrorReporter.showException(badTransaction);
                store.abortTransaction();
            } catch (IllegalArgumentException illegalArgument) {
                store.abortTransaction();
                MMUserIconManager.instance().getSystemUserIconInfo().removeUserIcon(userIcon);
                ErrorReporter.showError("app", "could_not_open_by_java_bug.message");
            } catch (Exception exception) {
                store.abortTransaction();
                throw exception;
            }
        } catch (Exception exception) {
            ErrorReporter.showException(exception);
        }
    }

    /**
     * Cuts at the last dot only: "logo.v2.png" gives "logo.v2", and a name with no dot comes back
     * whole.
     */
    private String getFileNameWithoutExtension(File file) {
        String oName = file.getName();
        int lastIndexOfDot = oName.lastIndexOf('.');
        if (lastIndexOfDot != -1) {
            return oName.substring(0, lastIndexOfDot);
        } else {
            return oName;
        }
    }

    private LoadedImage loadIcon(File f) {
        LoadedImage loadedImage = null;
        String oFileName = f.getAbsolutePath().toLowerCase();
        // The test runs on the lowercased path, so "A.PNG" is accepted; any other ending leaves
        // the result null.
        if ((oFileName.endsWith("jpg")) || (oFileName.endsWith("jpeg")) || (oFileName.endsWith("gif"))
                || (oFileName.endsWith("png"))) {
            loadedImage = AppContext.colorSettings.loadImage(f.getAbsolutePath());
        }
        
        return loadedImage;
    }

    /**
     * The dialog allows several files and offers JPEG, GIF and PNG filters plus one combining all
     * four endings, the same endings loadIcon accepts.
     */
    private FileSaveDialog createFileChooser() {
        String currentDir = AppContext.getCurrentDirectory();
        FileSaveDialog fcd = AppContext.colorSettings.createFileDialog(currentDir, "Open Dialog");
        fcd.setMultiSelectionEnabled(true);
        fcd.setFileFilter(new String[] {"jpg", "jpeg"}, "JPEG Compressed Image Files");
        fcd.addFileFilter("gif", "GIF Image Files");
        fcd.addFileFilter("png", "PNG Image Files");
        fcd.addFileFilter(new String[] {"jpg", "jpeg", "gif", "png"}, "Supported Image Files");
        return fcd;
    }
}
