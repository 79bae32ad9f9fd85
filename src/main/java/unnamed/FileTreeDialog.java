package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

/** Chooses files: the folders under a root in the tree, their files as candidates; the option is the files' encoding. */
public class FileTreeDialog extends MultiSelectionDialog {
    /** Opens with no folder chosen: finding the root's own path would walk the whole file system. */
    public FileTreeDialog(JFrame frame, String rootPath) {
        super(frame, new FileSource(new FileNode(rootPath)), null);
    }

    @Override
    protected JPanel createOptionContent() {
        return createEncodingPanel();
    }

    @Override
    protected String getErrorKey() {
        return "tell_too_many_files.message";
    }

    @Override
    protected String getKeyPrefix() {
        return "file.import_java.encoding";
    }

    /** A file that shows as its name when it is a folder and as its path otherwise. */
    static class FileNode extends File {
        FileNode(String path) {
            super(path);
        }

        @Override
        public String toString() {
            return isDirectory() && !getName().isEmpty() ? getName() : getPath();
        }
    }

    /** The visible folders and files under a root folder. */
    static class FileSource implements TreeNodeSource {
        private final FileNode root;

        FileSource(FileNode root) {
            this.root = root;
        }

        @Override
        public Object getRoot() {
            return root;
        }

        @Override
        public boolean isContainer(Object elem) {
            return ((File) elem).isDirectory();
        }

        @Override
        public boolean isItem(Object elem) {
            return false;
        }

        @Override
        public List getChildren(Object parent) {
            List children = new ArrayList();
            String[] names = ((File) parent).list();
            if (names != null) {
                Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
                for (String name : names) {
                    if (!name.startsWith(".")) {
                        children.add(new FileNode(new File((File) parent, name).getPath()));
                    }
                }
            }
            return children;
        }
    }
}
