/*
 * Deletes one tagged value, named by the command argument, from the element shown in the property
 * view. Any edit still in progress in the current diagram view is ended first. The removal runs in
 * a transaction on the current project's store that is aborted and reported on failure.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTaggedValue;

import unnamed.BaseCommand;
import unnamed.ModelTabbedPane;

/**
 * タグ付き値を削除する際に呼び出されるコマンド。
 *
 */
public class DeleteTaggedValueFromPropViewCommand extends BaseCommand {

    private String tagName;

    /**
     * コンストラクタ。
     */
    public DeleteTaggedValueFromPropViewCommand() {
    }

    /**
     * コマンドラインのパラメータ引数を受け取ります。
     * 
     * @param tagName タグ名
     */
    @Override
    public void setArgumentString(String tagName) {
        // A null argument leaves any earlier tag name in place. With no name at all, execute
        // returns at once.
        if (tagName != null) {
            this.tagName = tagName;
        }
    }

    /**
     * 実際のコマンド処理を行います。
     */
    @Override
    public void execute() {
        // トランザクションの取得
        EntityStore doc = AppContext.ProjectContext.getCurrentProject().doc;
        try {
            if (tagName == null) {
                return;
            }
            UModelElement element = getSelectedElement();
            if (element == null) {
                return;
            }

            // トランザクションを取得
            try {
                // トランザクションを開始
                doc.beginTransaction();
                // The tag is looked up by name on the element and removed through a
                // SimpleTaggedValue wrapper bound to this store.
                UTaggedValue taggedValue = SimpleModelElement.getTaggedValue(element, tagName);
                new SimpleTaggedValue(doc, taggedValue).remove();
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

    private UModelElement getSelectedElement() {
        DiagramView view = AppContext.WindowContext.getCurrentDiagramView();
        if (view != null) {
            // Editing in the diagram is stopped before the property view's element is read.
            view.stopEditing();
        }
        ModelTabbedPane pane = AppContext.WindowContext.getMainFrame().getPropertyView().getModelTabbedPane();
        UModelElement element = pane.getModelElement();
        return element;
    }
}
