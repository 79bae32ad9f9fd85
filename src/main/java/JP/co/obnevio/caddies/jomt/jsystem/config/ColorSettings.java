package JP.co.obnevio.caddies.jomt.jsystem.config;

import unnamed.FileSaveDialog;

/** The look of the program's windows and dialogs. */
public class ColorSettings {
    /** A file chooser in directory; a title starting with "Save" makes it a save dialog. */
    public FileSaveDialog createFileDialog(String directory, String title) {
        return new FileSaveDialog(directory, title, title.startsWith("Save"));
    }
}
