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
        addFileFilter(new String[] {extension}, description);
    }

    public void addFileFilter(String[] extensions, String description) {
        FileNameExtensionFilter filter = new FileNameExtensionFilter(description, extensions);
        chooser.addChoosableFileFilter(filter);
        chooser.setFileFilter(filter);
    }

    /** Makes the filter the only one offered. */
    public void setFileFilter(String[] extensions, String description) {
        chooser.resetChoosableFileFilters();
        chooser.setAcceptAllFileFilterUsed(false);
        addFileFilter(extensions, description);
    }

    public void setMultiSelectionEnabled(boolean enabled) {
        chooser.setMultiSelectionEnabled(enabled);
    }

    /** True when the user chose files to open. */
    public boolean showMultipleOpenDialog() {
        return chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION;
    }

    /** The chosen files; a single typed name counts as one. */
    public File[] getSelectedFiles() {
        File[] files = chooser.getSelectedFiles();
        return files.length == 0 && chooser.getSelectedFile() != null ? new File[] {chooser.getSelectedFile()} : files;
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
