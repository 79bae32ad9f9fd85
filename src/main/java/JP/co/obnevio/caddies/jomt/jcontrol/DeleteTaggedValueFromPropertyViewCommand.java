/*
 * Deletes every tagged value selected in the property view's tagged-value list, for the element
 * shown in that view. All of them go in a single transaction on the current project's store, which
 * is aborted and reported on failure.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.Iterator;
import java.util.List;

import unnamed.BaseCommand;
import unnamed.ModelTabbedPane;
import unnamed.TaggedValueListPanel;

/**
 * タグ付き値を削除する際に呼び出されるコマンド。
 *
 */
public class DeleteTaggedValueFromPropertyViewCommand extends BaseCommand {

    /**
     * コンストラクタ。
     */
    public DeleteTaggedValueFromPropertyViewCommand() {
    }

    /**
     * コマンドを実行する。
     */
    @Override
    public void execute() {

        // This is read before the try block, so an exception here, such as a selected tab that is
        // not a TaggedValueListPanel, propagates out of execute instead of reaching ErrorReporter.
        List tags = getSelectedTaggedValues();

        EntityStore doc = AppContext.ProjectContext.getCurrentProject().doc;
        try {
            if (tags.isEmpty()) {
                return;
            }

            // The element is only checked for presence. The values removed are the ones selected
            // in the list, not values looked up on the element.
            UModelElement element = getSelectedElement();
            if (element == null) {
                return;
            }

            try {
                // トランザクションを開始
                doc.beginTransaction();

                Iterator iter = tags.iterator();
                while (iter.hasNext()) {
                    // Each selected value is removed through its SimpleUml wrapper. The first
                    // failure ends the loop and aborts the whole batch, so either all selected
                    // values go or none do.
                    UTaggedValue taggedValue = (UTaggedValue) iter.next();
                    SimpleUmlUtil.getSimpleUml(taggedValue).remove();
                }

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

    /**
     * アクティブなモデル要素を返す。
     * 
     * @return selectedElement アクティブなモデル要素
     */
    private UModelElement getSelectedElement() {
        ModelTabbedPane pane = AppContext.WindowContext.getMainFrame().getPropertyView().getModelTabbedPane();
        UModelElement element = pane.getModelElement();
        return element;
    }

    /**
     * タグ付き値リストで選択された要素（リスト）を返す。
     * 
     * @return List タグ付き値のリスト
     */
    private List getSelectedTaggedValues() {
        ModelTabbedPane pane = AppContext.WindowContext.getMainFrame().getPropertyView().getModelTabbedPane();
        TaggedValueListPanel comp = (TaggedValueListPanel) pane.getSelectedComponent();
        return comp.getSelectedTaggedValues();
    }

}
