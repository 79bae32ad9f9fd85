/*
 * Reads other project files into the current project and takes out what they brought, all in one
 * transaction on the project's entity store. When neither array is set, execute first fills the
 * paths through a chooser. It then checks that every file to add is readable and every file to
 * remove is a current reference, and runs all removals before all additions. Each addition records
 * the file's modification time and its top-level package ids as tagged values on the current
 * model, indexed by the file's position among the references. Any failure aborts the whole
 * transaction and sets result 1.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.golf.util.CancelException;
import JP.co.obnevio.caddies.golf.util.NonCompatibleException;
import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jutil.ReferModelUtil;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import unnamed.BaseCommand;
import unnamed.FileSaveDialog;

/**
 * Reads referenced project files into the current project: the elements of referFilePaths come
 * in, those that referedFilePaths brought go, in one transaction. Both set: a reload.
 */
public class UpdateReferedModelsCommand extends BaseCommand {
    /**
     * Files whose entities are added; relative paths are made absolute before they are read.
     */
    protected String[] referFilePaths = new String[0];
    /**
     * Files whose earlier read entities are removed; each must already be among the project's
     * references.
     */
    protected String[] referedFilePaths = new String[0];
    /**
     * Running total that each removal raises by its num argument.
     */
    protected final Progress progress = new Progress();

    public void setReferFilePaths(String[] paths) {
        referFilePaths = paths;
    }

    public void setReferedFilePaths(String[] paths) {
        referedFilePaths = paths;
    }

    @Override
    public void execute() {
        Project project = AppContext.ProjectContext.getCurrentProject();
        // With no project, nothing happens and no result is set. When both arrays are empty a
        // chooser opens, and cancelling it ends the run the same way.
        if (project == null || (referFilePaths.length + referedFilePaths.length == 0 && !choosePaths())) {
            return;
        }
        // Both checks run before the transaction starts, so a missing or unreadable file leaves
        // the model untouched, with result 1.
        if (!checkReferable() || !areAllReferedFilesPresent()) {
            setResult(1);
            return;
        }
        JomtEntityStore doc = project.doc;
        // deleteReferedModel and setReferTaggedValues go through SimpleUmlUtil, which is given
        // this store here before they run.
        SimpleUmlUtil.setEntityStore(doc);
        try {
            doc.beginTransaction();
            // Removals come first. On a reload the same path is in both arrays, and adding before
            // removing would take the fresh copies out again.
            for (String path : referedFilePaths) {
                deleteReferedModel(doc, path, 1);
            }
            for (String path : referFilePaths) {
                addReferedModel(doc, path);
            }
            // Result 0 is set only after the commit succeeds.
            doc.commitTransaction();
            setResult(0);
        } catch (CancelException e) {
            fail(doc, "tell_open_fail.message");
        } catch (NonCompatibleException | ClassNotFoundException e) {
            fail(doc, "noncompatible_model_error.message");
        } catch (Exception e) {
            // Any other failure is also rolled back, but its exception is shown even in
            // command-line mode.
            doc.abortTransaction();
            setResult(1);
            ErrorReporter.showException(e);
        }
    }

    /**
     * Rolls back, marks the run as failed, and shows the message only outside command-line mode.
     */
    private void fail(EntityStore doc, String key) {
        doc.abortTransaction();
        setResult(1);
        if (!AppContext.isCommandLineMode()) {
            ErrorReporter.showError("app", key);
        }
    }

    /** Asks for project files to add, or, when some project files are listed, which of them to remove. */
    private boolean choosePaths() {
        // The list holds the project's current references. If it is empty, the user picks a file
        // to add; otherwise the user picks one reference to remove.
        Collection listed = getProjectFiles(AppContext.getCurrentDirectory());
        if (listed.isEmpty()) {
            FileSaveDialog dialog = AppContext.colorSettings.createFileDialog(AppContext.getCurrentDirectory(), "Refer Project");
            dialog.addFileFilter(Project.FILE_EXTENSIONS, "Project files");
            if (!dialog.showDialog()) {
                return false;
            }
            // The chosen folder becomes the starting folder for the next dialog.
            AppContext.setCurrentDirectory(dialog.getSelectedFile().getParent());
            referFilePaths = new String[] {dialog.getSelectedFile().getAbsolutePath()};
            return true;
        }
        Object chosen = JOptionPane.showInputDialog(null, "", "Referenced Projects", JOptionPane.QUESTION_MESSAGE, null, listed.toArray(), null);
        // Cancelling the chooser leaves nothing to remove and returns false, so execute stops.
        referedFilePaths = chosen == null ? new String[0] : new String[] {(String) chosen};
        return chosen != null;
    }

    /** Each file must be readable. */
    protected boolean checkReferable() {
        // Stops at the first unreadable file and reports it, so later files are not checked.
        for (String path : referFilePaths) {
            if (!new File(ReferModelUtil.convertRelativeToAbsolute(path)).canRead()) {
                if (!AppContext.isCommandLineMode()) {
                    ErrorReporter.showError("app", "tell_open_fail.message");
                }
                return false;
            }
        }
        return true;
    }

    /** The referenced project files, offered for removal. */
    protected Collection getProjectFiles(String dirName) {
        return new ArrayList(List.of(ReferModelUtil.getAllReferedAbsoluteFilePaths()));
    }

    /** Each file to reload or remove must be a reference of the project. */
    protected boolean areAllReferedFilesPresent() {
        // References are compared as absolute paths, so a relative entry in referedFilePaths still
        // matches its absolute form.
        List<String> refered = List.of(ReferModelUtil.getAllReferedAbsoluteFilePaths());
        for (String path : referedFilePaths) {
            if (!refered.contains(ReferModelUtil.convertRelativeToAbsolute(path))) {
                return false;
            }
        }
        return true;
    }

    /** The elements of the referenced file that are in the project leave it; the reference stays. */
    protected void deleteReferedModel(JomtEntityStore doc, String referedFilePath, int num) throws ClassNotFoundException, IOException, CancelException, NonCompatibleException {
        // The project's counterpart of each entity in the freshly opened file is looked up through
        // this map, which is built from the project's own entities.
        Map current = DefaultModelProvider.getEntityMap(doc.getAllEntities());
        for (Object e : getReferedModels(referedFilePath)) {
            Object mine = current.get(e);
            // Model elements still in the store are removed through their simple UML wrapper; any
            // other counterpart is removed from the store directly.
            if (mine instanceof UModelElement && doc.contains(mine)) {
                SimpleUmlUtil.getSimpleUml((UModelElement) mine).remove();
            } else if (mine != null) {
                doc.remove(mine);
            }
        }
        // execute passes 1, so after removing three files the value has grown by 3.
        progress.setValue(progress.getValue() + num);
    }

    protected void removeReferedProjectEntry(String referedFilePath, String name) {
    }

    /** Every entity of the project file. */
    protected Collection getReferedModels(String path) throws ClassNotFoundException, IOException, CancelException, NonCompatibleException {
        // Opens the file as a whole project on each call, so a reload reads each file twice: once
        // to remove and once to add.
        return Project.open(ReferModelUtil.convertRelativeToAbsolute(path)).doc.getAllEntities();
    }

    /** Adds the entities of the file that the project lacks, and records the reference with its top packages. */
    private void addReferedModel(JomtEntityStore doc, String path) throws ClassNotFoundException, IOException, CancelException, NonCompatibleException {
        Map current = DefaultModelProvider.getEntityMap(doc.getAllEntities());
        StringBuilder models = new StringBuilder();
        for (Object e : getReferedModels(path)) {
            // Only entities with no counterpart in the project are added; those already present
            // stay as they are.
            if (current.get(e) == null) {
                doc.add(e);
            }
            // A package with no namespace is a top-level model. Their ids form a comma list, so
            // ids p1 and p2 give "p1,p2".
            if (e instanceof UPackage && ((UPackage) e).getNamespace() == null) {
                models.append(models.length() == 0 ? "" : ",").append(((UPackage) e).getId());
            }
        }
        setReferTaggedValues(path, models.toString());
    }

    /** Renews the time stamp and the models of the existing reference to fileName. */
    protected void setReferTaggedValues(String fileName, String models) {
        // The stamp and the model list share the reference's index i, which UpdateReadOnlyCommand
        // reads back as jude.ref_prj.timestamp.i.
        int i = ReferModelUtil.getReferedFilePathIndex(fileName);
        SimpleModelElement model = (SimpleModelElement) SimpleUmlUtil.getSimpleUml(DefaultModelProvider.getCurrentModel());
        model.setTaggedValue("jude.ref_prj.timestamp." + i, getTimestamp(fileName));
        model.setTaggedValue("jude.ref_prj.models." + i, models);
    }

    protected String getTimestamp(String fileName) {
        // The file's last-modified time in milliseconds, as decimal text. File.lastModified gives
        // 0 for a missing file, so such a file yields "0".
        return String.valueOf(new File(ReferModelUtil.convertRelativeToAbsolute(fileName)).lastModified());
    }

    /** What a run did, line by line, and how far it got. */
    protected static class Progress {
        final StringBuilder text = new StringBuilder();
        private int value;

        void appendMessage(String message) {
            text.append(message);
        }

        int getValue() {
            return value;
        }

        void setValue(int value) {
            this.value = value;
        }
    }
}
