package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.util.NonCompatibleException;

import java.io.IOException;
import javax.swing.undo.UndoManager;

/** A modelling project: its model store, file and undo history. */
public class Project {
    public static final String FILE_EXTENTION = ".jomt";
    public static final String FILE_EXTENTION_ASTA = ".jomp";
    public static final String FILE_EXTENTION_JUTH = ".jomh";
    /** The three, without their dots, as the file choosers' filters take them. */
    public static final String[] FILE_EXTENSIONS = {FILE_EXTENTION.substring(1), FILE_EXTENTION_ASTA.substring(1), FILE_EXTENTION_JUTH.substring(1)};

    public final JomtEntityStore doc;
    /** Numbers the default names of new attributes. */
    public int attributeNum;
    /** Numbers the default names of new risks and roles. */
    public int packageNum;
    /** The project's default font, as last set. */
    public java.awt.Font projectFont;
    /** Numbers the default names of new states. */
    public int stateNum;
    /** Each committed transaction of doc is one edit here. */
    public final UndoManager undoManager = new UndoManager();

    public Project(JomtEntityStore doc) {
        this.doc = doc;
        doc.addUndoableEditListener(undoManager);
    }

    /** Opens the project saved in the file at path. */
    public static Project open(String path) throws IOException, ClassNotFoundException, NonCompatibleException {
        JomtEntityStore store = new JomtEntityStore();
        store.setRoot(store.readRoot(path));
        store.setFileName(path);
        return new Project(store);
    }

    /** Saves the store to its file, as the serialized entity root. */
    public void save() throws IOException {
        doc.writeRoot(doc.getFilePath());
    }

    public void clearAllUndoableEdit() {
        undoManager.discardAllEdits();
    }
}
