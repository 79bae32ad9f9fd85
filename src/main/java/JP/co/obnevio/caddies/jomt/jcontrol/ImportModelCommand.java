/*
 * Imports another model file into the current project by merging. loadEntityRoot reads the file
 * into a temporary JomtEntityStore and project, then runs a fixed chain of correction commands on
 * it. execute then checks for class-id conflicts and, inside one transaction on the current store,
 * compares the models, merges elements and adds presentations. After commit it recreates the
 * views. The fields carry state between these steps: store is the target, root is the imported
 * tree, and presentations holds the merge items that compareModel produces and later steps
 * consume. Merging itself is delegated to a MergeHelper.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.golf.util.CancelException;
import JP.co.obnevio.caddies.golf.util.NonCompatibleException;
import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.AddedMergeItem;
import JP.co.obnevio.caddies.jomt.jview.ChangedMergeItem;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.jomt.jview.MergeItem;
import JP.co.obnevio.caddies.jomt.jutil.ProjectFileFilter;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.BaseCommand;
import unnamed.ComponentHolder;
import unnamed.PerformanceLog;

/**
 * モデルのインポートを行うコントローラクラス。<br>
 * 
 * 
 */
public class ImportModelCommand extends BaseCommand {

    /** ロガー */
    private static final Logger logger = LoggerFactory.getLogger(ImportModelCommand.class);

    /** モデル */
    protected JomtEntityStore store;

    /** モデルツリールート  */
    protected EntityRoot root;

    /** マージ項目 */
    protected List presentations = new ArrayList();

    /** 選択されたパス */
    protected String[] selectedPaths = new String[0];

    /** indices */
    protected int[] indices;

    /** リモートかどうか */
    protected boolean isRemote = false;

    /** accepted */
    protected boolean accepted;

    /** modelFile */
    protected File modelFile;

    /** externalRoot  */
    protected boolean externalRoot;

    /** tempStore  */
    protected JomtEntityStore tempStore;

    /** compareDetail */
    protected boolean compareDetail = false;

    /** tempProject  */
    protected Project project;

    /** mergeHelper */
    protected MergeHelper mergeHelper;

    /**
     * Records timed laps for each import phase under the logger of this class.
     */
    private static final PerformanceLog perfLog = new PerformanceLog(logger);

    /**
     * コンストラクタ。
     */
    public ImportModelCommand() {
        // Subclasses or callers can replace the merge strategy by assigning mergeHelper before
        // execute.
        mergeHelper = new DefaultMergeHelper();
    }

    /**
     * インポートコマンドを実行します。
     * 
     */
    @Override
    public void execute() {
        try {
            perfLog.start("[client]ImportModelCommand.execute()");

            // Without an open project the import quietly does nothing.
            Project project = AppContext.ProjectContext.getCurrentProject();
            if (project == null) {
                return;
            }
            // store must be set before the transaction starts, because the generic catch below
            // aborts the transaction on it.
            store = project.doc;

            perfLog.resetLap();

            // When externalRoot is true, root must already have been supplied through setRoot; it
            // is neither loaded nor checked here.
            if (!externalRoot) {
                root = loadEntityRoot();
                // A null root means the file choice was cancelled or the file could not be read.
                if (root == null) {
                    return;
                }
            }
            
            // Gives the imported model root the same name as the current project's model before
            // anything is compared.
            DefaultModelProvider.getModelRoot(root).setNameString(DefaultModelProvider.getModel(store).getNameString());

            String description = checkClassIdConflict();

            // A conflict description is only a warning: the alert is shown and the import
            // continues.
            if (description != null && !description.equals("") ) {
                ErrorReporter.showAlert("app", "alert_for_defferent_class_with_same_id.message", description);
            }

            perfLog.lap("checkClassIDString");

            try {
                store.beginTransaction();
                // Points SimpleUmlUtil at the target store for the element operations that follow.
                SimpleUmlUtil.setEntityStore(store);
                HashMap reviewChanges = new HashMap();
                // compareModel fills presentations with merge items; reviewChanges is only handed
                // to the helper and is not read again here.
                compareModel(reviewChanges);

                // Element merging must follow compareModel because it consumes the merge items
                // collected there, and presentations are added only after elements exist.
                mergeModelElements();

                perfLog.lap("mergeModel");

                mergeModel();

                perfLog.lap("addPresentation");

                // The selected-element source is notified of the store change before commit.
                SelectedElementSource.storeChanged(store);
                store.commitTransaction();

                perfLog.lap("commit");

                // 未保存状態の表示を更新
                AppContext.projectOpener.updateProjectState(project);

                // Views are rebuilt for the merged project only after the commit has succeeded.
                CreateViewSeqCommand cmd = new CreateViewSeqCommand();
                cmd.setProject(project);
                this.runCommand(cmd);

                perfLog.lap("createView");

                AppContext.WindowContext.refreshViews();

                // The undo history is cleared once the import is complete.
                project.clearAllUndoableEdit();
            } finally {
                perfLog.end("[client]ImportModelCommand.execute()");
            }
        } catch (CancelException e) {
            // A cancelled load and a model of an incompatible format each show a message, without
            // the generic error path.
            ErrorReporter.showMessage("app", "tell_open_fail.message");
        } catch (NonCompatibleException e) {
            ErrorReporter.showMessage("app", "noncompatible_model_error.message");
        } catch (Exception e) {
            // Any other failure rolls back the transaction on the target store before the error is
            // shown.
            store.abortTransaction();
            ErrorReporter.showError(e);
        }
    }

    /**
     * Load entity root.
     * 
     * @return the entity root
     * @throws ClassNotFoundException the class not found exception
     * @throws IOException the IO exception
     * @throws CancelException the cancel exception
     * @throws NonCompatibleException the non compatible exception
     */
    protected EntityRoot loadEntityRoot() throws ClassNotFoundException, IOException, CancelException, NonCompatibleException {
        if (isRemote) {
            AppContext.getServerDirectory();
        } else {
            AppContext.getCurrentDirectory();
        }

        // A model file preset through setArgumentString or setModelFile skips the file dialog
        // entirely.
        if (modelFile == null) {
            // The application setting chooses between the platform file dialog and the
            // application's own chooser.
            if (AppContext.useNativeFileDialog()) {
                Frame frame = (Frame) ((ComponentHolder) AppContext.WindowContext.getMainWindow()
                        .getComponent()).getRootComponent();
                FileDialog fd = new FileDialog(frame);
                fd.setMode(FileDialog.LOAD);
                fd.setFilenameFilter(new ProjectFileFilter());
                fd.setDirectory(AppContext.getCurrentDirectory());
                fd.setVisible(true);
                // A null file name from the platform dialog means the user cancelled, and the load
                // returns null.
                if (fd.getFile() == null) {
                    return null;
                }
                modelFile = new File(fd.getDirectory() + fd.getFile());
            } else {
                modelFile = AppContext.ChooseModelFileDialog.getInstance().chooseFile();
                if (modelFile == null) {
                    return null;
                }
            }
            // The chosen directory is remembered only for local imports.
            if (!isRemote){
                AppContext.setCurrentDirectory(modelFile.getParent());
            }
        }
        
        // The extension check is case-insensitive against the three project extensions. Any other
        // name gets FILE_EXTENTION_ASTA appended, for example "model" becomes "model" plus that
        // extension, and the result must be readable or the load fails with a message.
        if ( ! (  modelFile.getAbsolutePath().toLowerCase().endsWith(Project.FILE_EXTENTION)
                ||modelFile.getAbsolutePath().toLowerCase().endsWith(Project.FILE_EXTENTION_ASTA)
                ||modelFile.getAbsolutePath().toLowerCase().endsWith(Project.FILE_EXTENTION_JUTH))) {
            
            modelFile = new File(modelFile.getAbsolutePath() + Project.FILE_EXTENTION_ASTA);
            if ( !modelFile.canRead() ) {
                ErrorReporter.showMessage("app", "tell_open_fail.message");
                return null;
            }
        }

        // The imported model is read into a separate temporary store, so the correction commands
        // never touch the current project's data.
        tempStore = new JomtEntityStore();
        tempStore.setTemporary(true);
        // In command-line mode there is no window to parent progress output and no progress
        // display.
        if ( ! AppContext.isCommandLineMode() ) {
            tempStore.setParentComponent(AppContext.WindowContext.getMainWindow().getComponent());
        }
        tempStore.setShowProgress(!AppContext.isCommandLineMode());
        EntityRoot root = tempStore.readEntityRoot(modelFile.getAbsolutePath());
        tempStore.setRoot(root);

        // This fills the protected project field; the local variable in execute with the same name
        // is the current project.
        project = new Project(tempStore);
        // Subclass hook that runs after the temporary store is opened and may cancel the load with
        // CancelException.
        onStoreOpened(tempStore);

        perfLog.lap("createEntityRootFromFile");

        // The correction commands run in a fixed order on the temporary project, each with
        // argument "false". The first one comes from an overridable factory.
        CorrectModelForProjectModelCommand corrector1 = createProjectModelCorrector();
        corrector1.setProject(project);
        corrector1.setArgumentString("false");
        runCommand(corrector1);
        
        perfLog.lap("CorrectModelForProjectModel");

        CorrectModelForInvalidNamespaceCommand corrector3 = new CorrectModelForInvalidNamespaceCommand();
        corrector3.setProject(project);
        corrector3.setArgumentString("false");
        runCommand(corrector3);

        perfLog.lap("CorrectModelForInvalidNamespace");

        CorrectModelForCommentAnnotatedElementCommand corrector4 = new CorrectModelForCommentAnnotatedElementCommand();
        corrector4.setProject(project);
        corrector4.setArgumentString("false");
        runCommand(corrector4);

        perfLog.lap("CorrectModelForCommentAnnotatedElement");

        CorrectModelCommand corrector5 = new CorrectPresentationCommand();
        corrector5.setProject(project);
        corrector5.setArgumentString("false");
        runCommand(corrector5);

        perfLog.lap("CorrectPresentation");

        CorrectTypeCommand corrector6 = new CorrectTypeCommand();
        corrector6.setProject(project);
        corrector6.setArgumentString("false");
        runCommand(corrector6);

        CorrectUML2Command corrector7 = new CorrectUML2Command();
        corrector7.setProject(project);
        corrector7.setArgumentString("false");
        runCommand(corrector7);

        perfLog.lap("CorrectUML2");

        CorrectUserDefinedTaggedValueCommand corrector8 = new CorrectUserDefinedTaggedValueCommand();
        corrector8.setProject(project);
        corrector8.setArgumentString("false");
        runCommand(corrector8);

        perfLog.lap("CorrectUserDefinedTaggedValue");
        // The caller stores this root in the field used by the compare and merge steps.
        return root;
    }

    /**
     * Creates the project model corrector.
     * 
     * @return the correct model for project model command
     */
    protected CorrectModelForProjectModelCommand createProjectModelCorrector() {
        // Override point that lets subclasses supply their own project-model corrector.
        return new CorrectModelForProjectModelCommand();
    }

    /**
     * Called after store opened
     * @param store opened store
     * @throws CancelException
     */
    protected void onStoreOpened(JomtEntityStore store) throws CancelException { }

    /**
     * Merge model elements.
     * 
     * @return the list
     */
    protected List mergeModelElements() {
        // Package versions are adjusted only for a whole-model import. Added packages with no old
        // counterpart restart at version 0, and changed, non-ignored package pairs keep the old
        // version.
        if ( isSelectionEmpty() ) {
            for (Iterator it = presentations.iterator();it.hasNext();){
                MergeItem item = (MergeItem) it.next();
                // 追加
                if ( item instanceof AddedMergeItem ) {
                    if ( item.getOldElement() == null ) {
                        if ( item.getNewElement() instanceof UPackage ) {
                            ((UPackage) item.getNewElement()).setVersion(0);
                        }
                    }
                } else  if ( item instanceof ChangedMergeItem) {
                    if ( item.isIgnored() ) {
                        continue;
                    }
                    if ( item.getOldElement() instanceof UPackage && item.getNewElement() instanceof UPackage ) {
                        UPackage oldPkg = (UPackage) item.getOldElement();
                        UPackage newPkg = (UPackage) item.getNewElement();
                        newPkg.setVersion(oldPkg.getVersion());
                    }
                }
            }
        }
        // Returns whatever list the merge helper produces for the collected items.
        return mergeHelper.mergeElements(store, root, presentations);
    }

    /**
     * 非選択状態であるかを判定します。
     * @return 非選択状態ならtrue
     */
    protected boolean isSelectionEmpty() {
        // A null array counts as no selection, so a whole-model import is the default.
        return selectedPaths == null || selectedPaths.length == 0;
    }

    /**
     * Check class id conflict.
     */
    protected String checkClassIdConflict() {
        // A null or empty result means no conflicts, and execute shows an alert only otherwise.
        return mergeHelper.checkClassIds(store, root);
    }

    /**
     * Compare model.
     * 
     * @param elementMap the element map
     */
    protected void compareModel(HashMap elementMap) {
        // Passes the detail-compare flag and whether the whole model is imported; the results go
        // into elementMap and the presentations list.
        mergeHelper.compare(store, root,
                elementMap, presentations,
                compareDetail, isSelectionEmpty());
    }

    /**
     * Merge model.
     */
    protected void mergeModel() {
        mergeHelper.addPresentations(store, root);
    }

    /**
     * {@inheritDoc}
     * 
     * @see unnamed.BaseCommand#setArgumentString(String)
     */
    @Override
    public void setArgumentString(String path) {
        // A null or empty path leaves any earlier model file in place.
        if (path == null || path.equals("")) {
            return;
        }
        modelFile = new File(path);
        if (!modelFile.exists()) {
            // A path that does not exist is dropped, so loadEntityRoot shows the file dialog
            // instead.
            modelFile = null;
        }
    }

    /**
     * Sets the external root.
     * 
     * @param externalRoot the new external root
     */
    public void setExternalRoot(boolean externalRoot) {
        this.externalRoot = externalRoot;
    }

    /**
     * Sets the root.
     * 
     * @param root the new root
     */
    public void setRoot(EntityRoot root) {
        this.root = root;
    }

    /**
     * Compare models.
     * 
     * @param elementMap the element map
     * @param linkMap the link map
     * @param primaryActionMap the primary action map
     * @param presentationMap the presentation map
     * @return the list
     */
    public List compareModels(HashMap elementMap, HashMap linkMap, HashMap primaryActionMap, HashMap presentationMap) {
        // Compares the current store's root with the imported root, with diagram detail taken from
        // the merge_model.compare_detail_diagram_when_merge setting.
        return mergeHelper.compareModels(
                store.getRoot(),
                root,
                elementMap, linkMap, primaryActionMap, presentationMap,
                AppContext.AppConfig.getBoolean("merge_model.compare_detail_diagram_when_merge"));
    }

    /**
     * Sets the selected paths.
     * 
     * @param s the new selected paths
     */
    public void setSelectedPaths(String[] s) {
        selectedPaths = s;
    }

    /**
     * Sets the store.
     * 
     * @param data the new store
     */
    public void setStore(JomtEntityStore data) {
        store = data;
    }

    /**
     * Sets the model file.
     * 
     * @param f the new model file
     */
    public void setModelFile(File f) {
        modelFile = f;
    }

    /**
     * Checks if is accepted.
     * 
     * @return true, if is accepted
     */
    public boolean isAccepted() {
        return accepted;
    }

}
