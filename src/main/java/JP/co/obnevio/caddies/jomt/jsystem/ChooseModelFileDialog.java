package JP.co.obnevio.caddies.jomt.jsystem;

import java.io.File;

import unnamed.FileSaveDialog;

/** Asks the user for a project file to read, in the program's own file dialog. */
public class ChooseModelFileDialog {
    public static ChooseModelFileDialog getInstance() {
        return AppContext.ChooseModelFileDialog;
    }

    /** The chosen file, or null when the user cancels. */
    public File chooseFile() {
        FileSaveDialog dialog = AppContext.colorSettings.createFileDialog(AppContext.getCurrentDirectory(), "Open Dialog");
        return dialog.showDialog() ? dialog.getSelectedFile() : null;
    }
}
