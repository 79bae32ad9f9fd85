/*
 * Deletes the stereotype definition selected in the property view's definition tab from the
 * jude.profiles profile. The profiles are then stored back into the current project's store, and
 * observers of the definition and of the model are notified. All of this runs in one transaction
 * that is aborted and reported on failure.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import unnamed.BaseCommand;
import unnamed.ModelTabbedPane;
import unnamed.StereotypeDefinitionTab;

/**
 * ステレオタイプの定義を削除するコマンド。
 *
 */
public class DeleteStereotypeDefinitionCommand extends BaseCommand  {
    
    private StereotypeDefinitionTab tab;
    
    private StereotypeDefinition definition;

    /**
     * コンストラクタ。
     */
    public DeleteStereotypeDefinitionCommand() {
        // The tab and its selected definition are captured when the command is built, so a later
        // change of selection does not affect it. If the current tab is not a
        // StereotypeDefinitionTab, the constructor itself throws.
        ModelTabbedPane pane = AppContext.WindowContext.getMainFrame().getPropertyView().getModelTabbedPane();
        tab = (StereotypeDefinitionTab) pane.getCurrentModelTab();
        definition = tab.getSelectedDefinition();
    }

    /**
     * コマンドを実行する。
     */
    @Override
    public void execute() {
        try {
            final EntityStore doc = AppContext.ProjectContext.getCurrentProject().doc;

            if (definition == null) {
                return;
            }
            try {
                // トランザクションを開始
                doc.beginTransaction();

                UMLProfileManager.instance()
                    .getProfile("jude.profiles") //$NON-NLS-1$
                    .removeStereotypeDefinition(definition);
                // Observers of the definition are notified only after it has left the profile.
                definition.notifyObservers();
                // The changed profile is written into the document before the commit, so it
                // becomes part of the same transaction as the removal.
                UMLProfileManager.instance().store(doc);
                DefaultModelProvider.getCurrentModel().setChanged();
                DefaultModelProvider.getCurrentModel().notifyObservers();
                // トランザクションを終了
                doc.commitTransaction();
            } catch (BadTransactionException btex) {
                ErrorReporter.showException(btex);
                // ロールバック
                doc.abortTransaction();
            } catch (Exception e) {
                doc.abortTransaction();
                throw e;
            }
        } catch (Exception ex) {
            ErrorReporter.showException(ex);
        }
    }
}
