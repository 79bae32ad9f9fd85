/*
 * Removes one referenced project from the current model. The elements loaded from the referenced
 * file are mapped to their counterparts in the current project. Those that may be deleted go to a
 * DeleteFromModelCommand subcommand. The file's jude.ref_prj tagged values are then dropped and
 * the remaining entries renumbered. deleteReferedModel runs these steps for one file and advances
 * the shared progress bar by the share the caller passes in. isDeletable lets ER built-in data
 * types survive the deletion.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.util.ERUtilities;
import JP.co.obnevio.caddies.golf.util.CancelException;
import JP.co.obnevio.caddies.golf.util.NonCompatibleException;
import JP.co.obnevio.caddies.golf.util.PreferenceStore;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierKinds;
import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jutil.ReferModelUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 参照モデル削除コマンド。
 * 
 */
public class DeleteReferedModelsCommand extends UpdateReferedModelsCommand {

    /**
     * 参照ファイルが全て存在するか判定する。
     * 
     * @return boolean 存在するならtrue
     */
    @Override
    protected boolean areAllReferedFilesPresent() {
        String[] allReferedFiles = ReferModelUtil.getAllReferedAbsoluteFilePaths();
        for (int i = 0; i < referedFilePaths.length; i++) {
            // Each configured path is turned into an absolute path before the lookup, since it is
            // compared with the absolute paths of all referenced files. The first path not found
            // makes the method return false; true needs every path to match.
            String referedFilePath = ReferModelUtil.convertRelativeToAbsolute(referedFilePaths[i]);
            if (!Arrays.asList(allReferedFiles).contains(referedFilePath)) {
                if (!AppContext.isCommandLineMode()) {
                }
                return false;
            }
        }
        return true;
    }
    
    /**
     * 参照モデル削除コマンド。
     */
    @Override
    protected void deleteReferedModel(JomtEntityStore doc, String referedFilePath, int num) throws ClassNotFoundException, IOException, CancelException, NonCompatibleException {
        PreferenceStore store = AppContext.getPreferenceStore();
        progress.appendMessage(store.getString("ui.progress.start_to_delete.label") + referedFilePath + "\"\n");  //$NON-NLS-1$
        Collection elements = getReferedModels(referedFilePath);
        // Only counterparts that exist in the current project and pass isDeletable are collected.
        // When none do, no subcommand runs, but the file's project entry is still removed below.
        Set toRemoves = collectDeletableElements(elements);
        if (!toRemoves.isEmpty()) {
            DeleteFromModelCommand command = new DeleteFromModelCommand();
            command.setTargetModels(toRemoves);
            // The subcommand asks for no confirmation and opens no transaction of its own, so the
            // deletion runs under whatever transaction surrounds this call.
            command.setShowConfirmation(false);
            command.setUseTransaction(false);
            executeSubCommand(command);
        }
        this.removeReferedProjectEntry(referedFilePath, ""); //$NON-NLS-1$
        // num is the part of the progress range that belongs to this file, added only after the
        // file is fully handled.
        progress.setValue(progress.getValue() + num);
    }

    /**
     * Removes the path, timestamp and models tags of the given file from the current model's
     * simple wrapper, then closes the gap in the index numbering and lowers or drops
     * jude.ref_prj.num.
     */
    @Override
    protected void removeReferedProjectEntry(String referedFilePath, String name) {
        UModel model = DefaultModelProvider.getCurrentModel();
        SimpleModelElement simUml = (SimpleModelElement) SimpleUmlUtil.getSimpleUml(model);
        int filePathIndex = ReferModelUtil.getReferedFilePathIndex(referedFilePath);
        simUml.removeTaggedValue("jude.ref_prj.path." + filePathIndex);
        simUml.removeTaggedValue("jude.ref_prj.timestamp." + filePathIndex);
        simUml.removeTaggedValue("jude.ref_prj.models." + filePathIndex);

        // Indices 0 to num-1 are scanned and each surviving path tag, with its timestamp and
        // models tags, is renamed to the next free consecutive index. For num 3 with index 1
        // removed, entry 0 stays 0 and entry 2 becomes 1. count is never larger than i, so an
        // entry only moves down into a slot already handled.
        int num = ReferModelUtil.getReferFileNumber();
        int count = 0;
        for (int i = 0; i < num; i++) {
            UTaggedValue value = SimpleModelElement.getTaggedValue(model, "jude.ref_prj.path." + i);
            if (value != null) {
                value.setTag(new UName("jude.ref_prj.path." + count));
                value = SimpleModelElement.getTaggedValue(model, "jude.ref_prj.timestamp." + i);
                if (value != null) {
                    value.setTag(new UName("jude.ref_prj.timestamp." + count));
                }
                value = SimpleModelElement.getTaggedValue(model, "jude.ref_prj.models." + i);
                if (value != null) {
                    value.setTag(new UName("jude.ref_prj.models." + count));
                }
                count++;
            }
        }

        // When the last reference goes, the count tag itself is removed. Otherwise it is lowered
        // by one, so 3 becomes 2.
        if (num == 1) {
            simUml.removeTaggedValue("jude.ref_prj.num");
        } else {
            simUml.setTaggedValue("jude.ref_prj.num", String.valueOf(num - 1));
        }
    }

    /**
     * umap is built from all entities of the current project and maps each referenced element to
     * its counterpart there. A lookup that yields null or a non-model object is skipped. The set
     * keeps each counterpart once even if several referenced elements map to it.
     */
    private Set collectDeletableElements(Collection elements) {
        Map umap = DefaultModelProvider.getEntityMap(AppContext.ProjectContext.getCurrentProject().doc.getAllEntities());
        Set toDeleteSet = new HashSet();
        for (Object element : elements) {
            Object counterpart = umap.get(element);
            if (counterpart instanceof UModelElement 
                && isDeletable((UModelElement) counterpart)) {
                toDeleteSet.add(counterpart);
            }
        }
        return toDeleteSet;
    }

    /**
     * Returns false only for a data-type classifier whose name ERUtilities reports as a built-in
     * ER type; any other element may be deleted.
     */
    protected boolean isDeletable(UModelElement element) {
        // ERの組み込みデータ型は削除対象から除外する
        if (element instanceof UClassifier
            && ClassifierKinds.isDataType((UClassifier) element)
            && ERUtilities.isBuiltInDataType(((UClassifier) element).getNameString())) {
            return false;
        }
        return true;
    }
}
