/*
 * Removes the stereotypes selected in the property view's stereotype list from the element shown
 * there. The stereotype iterator and the element can be injected through the setters; otherwise
 * each is read from the property view when first needed. removeStereotypes drains the iterator,
 * uncombines interface presentations when needed and deletes each stereotype. execute wraps this
 * in a transaction and recalculates the element's main stereotype when that one was removed.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StereotypeUtil;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BaseCommand;
import unnamed.ModelTabbedPane;
import unnamed.StereotypeListPanel;

/**
 * 要素詳細ビューのステレオタイプリストでステレオタイプを削除する際に呼び出される コマンド。
 *
 */
public class DeleteStereotypeFromPropViewCommand extends BaseCommand {
    /**
     * The iterator is consumed by removeStereotypes. A second execute on the same instance finds
     * it exhausted and returns without change.
     */
    Iterator stereotypes = null;
    UModelElement element = null;


    /**
     * コンストラクタ。
     */
    public DeleteStereotypeFromPropViewCommand() {
    }

    /**
     * コマンドを実行する。
     */
    @Override
    public void execute() {
        try {
            // トランザクションの取得
            EntityStore doc = AppContext.ProjectContext.getCurrentProject().doc;
            if (stereotypes == null) {
                stereotypes = getSelectedStereotypes();
            }
            if (stereotypes == null) {
                return;
            }

            // An empty selection returns before any transaction is opened.
            if (!stereotypes.hasNext()) {
                return;
            }

            // トランザクションを取得
            try {
                // トランザクションを開始
                doc.beginTransaction();
                SimpleUmlUtil.setEntityStore(doc);
                // ステレオタイプを削除
                boolean mainStereotypeRemoved = removeStereotypes();
                if (mainStereotypeRemoved) {
                    StereotypeUtil.updateMainStereotype(element);
                }

                // トランザクションを終了
                doc.commitTransaction();
            }catch (BadTransactionException btex) {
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
     * Opens no transaction of its own. The iterator is first copied to a list, because the
     * selection is walked several times below. Returns true when the element's current main
     * stereotype is among those selected.
     */
    public boolean removeStereotypes() {
        if (element == null) {
            element = getSelectedElement();
        }
        boolean changeStereotype = false;
        List selected = new ArrayList();
        while (stereotypes.hasNext()) {
            selected.add((UStereotype) stereotypes.next());
        }

        // インターフェースの場合、それに対応したプレゼンテーションをコンバインド解除にする。
        if (hasInterfaceStereotype() && containsInterfaceStereotype(selected)) {
            // Uncombining happens before any stereotype is removed, while hasInterfaceStereotype
            // can still find the interface stereotype on the element.
            uncombineInterfaceElement(element);
        }

        // The check against the main stereotype runs before the deletions, while
        // element.getStereotype still returns it.
        for (UStereotype stereotype : (List<UStereotype>) selected) {
            if (stereotype == element.getStereotype()) {
                changeStereotype = true;
                break;
            }
        }

        for (UStereotype stereotype : (List<UStereotype>) selected) {
            SimpleUmlUtil.getSimpleUml(stereotype).remove();
        }
        return changeStereotype;
    }

    /**
     * アクティブなモデル要素を返す。
     *
     * @return selectedElement アクティブなモデル要素
     */
    protected UModelElement getSelectedElement() {
        ModelTabbedPane pane = AppContext.WindowContext.getMainFrame().getPropertyView().getModelTabbedPane();
        return pane.getModelElement();
    }

    /**
     * ステレオタイプリストで選択された要素（リスト）を返す。
     *
     * @return Iterator ステレオタイプのイテレータ
     */
    protected Iterator getSelectedStereotypes() {
        ModelTabbedPane pane = AppContext.WindowContext.getMainFrame().getPropertyView().getModelTabbedPane();
        StereotypeListPanel comp = (StereotypeListPanel) pane
                .getSelectedComponent();
        return comp.getSelectedStereotypes();
    }

    /**
     * ステレオタイプのイテレータを設定する。
     *
     * @param stereotypes ステレオタイプのイテレータ
     */
    public void setStereotypeIterator(Iterator stereotypes) {
        this.stereotypes = stereotypes;
    }

    /**
     * モデル要素を設定する。
     *
     * @param element モデル要素
     */
    public void setElement(UModelElement element) {
        this.element = element;
    }

    /**
     * Any element that is not a classifier gives false, so uncombining applies only to
     * classifiers.
     */
    private boolean hasInterfaceStereotype() {
        if (element instanceof UClassifier) {
            return SimpleModelElement.containsSpecifiedStereotype((UClassifier) element, "interface");
        }
        return false;
    }

    private boolean containsInterfaceStereotype(List selected) {
        if (selected == null) {
            return false;
        }

        return selected.stream()
            .anyMatch(s -> ((UStereotype) s).getNameString().equals("interface"));
    }

    /**
     * One subcommand instance is reused for each classifier presentation, and it runs without a
     * transaction of its own.
     */
    private void uncombineInterfaceElement(UModelElement element) {
        final UnCombinedInterfaceCommand cmd = new UnCombinedInterfaceCommand();
        cmd.setUseTransaction(false);
        element.getPresentations().stream()
        .filter(p -> p instanceof IClassifierPresentation)
        .forEach(p -> {
            cmd.setPresentation((IClassifierPresentation) p);
            executeSubCommand(cmd);
        });
    }
}
