package unnamed;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/** The program's chooser of one file to open or save. */
public class FileSaveDialog {
    private final JFileChooser chooser;

    public FileSaveDialog(String directory, String title, boolean save) {
        chooser = new JFileChooser(directory);
        chooser.setDialogTitle(title);
        chooser.setDialogType(save ? JFileChooser.SAVE_DIALOG : JFileChooser.OPEN_DIALOG);
    }

    /** Offers, and selects, the filter of the files ending in "." + extension. */
    public void addFileFilter(String extension, String description) {
        FileNameExtensionFilter filter = new FileNameExtensionFilter(description, extension);
        chooser.addChoosableFileFilter(filter);
        chooser.setFileFilter(filter);
    }

    public void setSelectedFile(File file) {
        chooser.setSelectedFile(file);
    }

    /** True when the user chose a file. */
    public boolean showDialog() {
        return chooser.showDialog(null, null) == JFileChooser.APPROVE_OPTION;
    }

    public File getSelectedFile() {
        return chooser.getSelectedFile();
    }
}
