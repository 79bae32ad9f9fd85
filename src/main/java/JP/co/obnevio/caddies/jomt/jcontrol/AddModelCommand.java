/*
 * Merges the model of another project file into the current project. execute picks a file and
 * reads its root through the store. Inside one transaction it hands both roots to mergeEntities,
 * which adds the loaded entities to the store and renames clashing top-level packages, then sets
 * the result as root again. Afterwards the main window, undo history and project setup are
 * refreshed and a CreateViewSeqCommand runs as a sub-command before the commit. The store field is
 * set by execute, and the helpers that read or add entities work only after that.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.golf.util.CancelException;
import JP.co.obnevio.caddies.golf.util.NonCompatibleException;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BaseCommand;
import unnamed.FileSaveDialog;

public class AddModelCommand extends BaseCommand {

    /**
     * Null until execute finds a current project; loadRoot, getCurrentRoot and mergeEntities all
     * read it.
     */
    EntityStore store = null;
    
    @Override
    public void execute() {
        try {
            Project prj = AppContext.ProjectContext.getCurrentProject();
            if (prj == null) {
                return;
            }
            store = prj.doc;
            String currentDir = AppContext.getCurrentDirectory();
            FileSaveDialog fcd = AppContext.colorSettings.createFileDialog(currentDir, "Open Dialog");
            if (!fcd.showDialog()) {
                return;
            }
            
            File file = fcd.getSelectedFile();
            AppContext.setCurrentDirectory(file.getParent());
            // A selection without a project extension gets one appended, and that file must then
            // be readable. A selection that already ends with one is not checked here.
            if (!JomtUtilities.isJudeProjectFile(file)) {
                file = new File(file.getAbsolutePath() + Project.FILE_EXTENTION);
                if (!file.canRead()) {
                    ErrorReporter.showError("app", "tell_bad_content.message");
                    return;
                }
            }
            
            // mergeEntities adds to the current root itself, through the store inside the
            // transaction so that an abort takes the entities out again, and returns it.
            EntityRoot newModel = loadRoot(file.getAbsolutePath());
            // Read after the file is loaded and before the transaction opens; it is the same root
            // that mergeEntities returns and setRoot receives.
            EntityRoot baseModel = getCurrentRoot();
            
            store.beginTransaction();
            EntityRoot merged = mergeEntities(baseModel, newModel);
            store.setRoot(merged);
            
            AppContext.WindowContext.getMainWindow().setProject(prj);
            prj.clearAllUndoableEdit();
            AppContext.projectOpener.initProject(prj);
            
            CreateViewSeqCommand vs = new CreateViewSeqCommand();
            vs.setProject(prj);
            // Runs inside the still open transaction, so its changes are committed or aborted
            // together with the merge.
            executeSubCommand(vs);
            
            store.addListener(AppContext.WindowContext);
            store.commitTransaction();
            
        } catch (CancelException e) {
            ErrorReporter.showError("app", "tell_open_fail.message");
            
        } catch (NonCompatibleException e) {
            ErrorReporter.showError("app", "noncompatible_model_error.message");
            
        } catch (Exception e) {
            ErrorReporter.showException(e);
            store.abortTransaction();
        }
    }
    
    /**
     * The base root's entities are gathered only as the name pool for package renaming; the base
     * root itself comes back as the merged result. Every entity of the loaded root is added
     * through store.add, and packages without a namespace first pass through
     * renameConflictingPackage.
     */
    private EntityRoot mergeEntities(EntityRoot base, EntityRoot newModel) {
        Iterator baseIter = base.entityIterator();
        Iterator newIter = newModel.entityIterator();
        List entities = new ArrayList();
        // 現在のモデルのエンティティを集める
        while (baseIter.hasNext()) {
            entities.add(baseIter.next());
        }
        
        // 読み込んだモデルのエンティティを追加する
        while (newIter.hasNext()) {
            Object o = newIter.next();
            if (o instanceof UPackage) {
                UPackage pkg = (UPackage) o;
                // 名前空間を持たないパッケージは名前を変更する
                if (pkg.getNamespace() == null) {
                    renameConflictingPackage(entities, pkg);
                }
                store.add(pkg);
            } else {
                store.add(o);
            }
        }
        
        return base;
    }
    
    /**
     * Renames as soon as the pool holds any package, whether or not its name matches; the new name
     * comes from uniqueName.
     */
    private void renameConflictingPackage(List entities, UPackage pkg) {
        String name = pkg.getNameString();
        
        // 既存のパッケージがあれば名前を変更する
        for (int i = 0; i < entities.size(); i++) {
            Object o = entities.get(i);
            if (o instanceof UPackage) {
                pkg.setNameString(uniqueName(name, entities));
                break;
            }
        }
    }
    
    /**
     * Tries base + "_imported" + i for i from 0 up to the pool size minus one and returns the
     * first free one: with "Model_imported0" taken, "Model" becomes "Model_imported1". Returns
     * null when every candidate is taken.
     */
    private String uniqueName(String base, List entities) {
        for (int i = 0; i < entities.size(); i++) {
            String name = base + "_imported" + String.valueOf(i);
            String uname = checkNameAvailable(name, entities);
            if (uname != null) {
                return uname;
            }
        }
        return null;
    }
    
    /**
     * Only packages count: returns name when no package in the pool carries it, otherwise null.
     */
    private String checkNameAvailable(String name, List entities) {
        for (int i = 0; i < entities.size(); i++) {
            Object o = entities.get(i);
            if (o instanceof UPackage) {
                if (name.equals(((UPackage) o).getNameString())) {
                    return null;
                }
            }
        }
        return name;
    }
    
    private EntityRoot getCurrentRoot() {
        return store.getRoot();
    }
    
    /**
     * The declared exceptions reach execute, where CancelException and NonCompatibleException get
     * their own messages.
     */
    private EntityRoot loadRoot(String filename) throws
            ClassNotFoundException, IOException, CancelException, NonCompatibleException {
        
        return store.readRoot(filename);
    }
}
