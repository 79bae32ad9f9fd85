package JP.co.obnevio.caddies.jomt.jsystem.config;

import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;

import unnamed.FileSaveDialog;

/** The look of the program's windows and dialogs. */
public class ColorSettings {
    /** The fill colour set for new elements of a kind (setting color.kind), or null for the default. */
    public static String getColor(String kind) {
        return AppConfig.getString("color." + kind);
    }

    /** A file chooser in directory; a title starting with "Save" makes it a save dialog. */
    public FileSaveDialog createFileDialog(String directory, String title) {
        return new FileSaveDialog(directory, title, title.startsWith("Save"));
    }
}
