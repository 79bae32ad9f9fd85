/*
 * Removes required interfaces from the port shown in the property view. The port is the model
 * tab's element and the interfaces are the rows selected in its interface list. Each «use» usage
 * dependency of the port whose first supplier is among them is deleted, together with its
 * presentations. All removals run in one transaction on the current project's store, which this
 * command always opens. A failure aborts it and is reported through ErrorReporter.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.StereotypeUtil;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPort;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.List;

import unnamed.BaseCommand;
import unnamed.InterfaceListPanel;
import unnamed.ModelTabbedPane;

/**
 * コンポーネント詳細ビューの修正可能なポートからインターフェースを削除する際に　
 * 呼び出されるコマンド。
 *
 */
public class DeleteRequiredInterfaceFromPropViewCommand extends BaseCommand {

    /**
     * コンストラクタ。
     */
    public DeleteRequiredInterfaceFromPropViewCommand() {
    }

    /**
     * コマンドを実行します。
     */
    @Override
    public void execute() {
        try {
            UPort port = getSelectedPort();
            if (port == null) {
                return;
            }
            // The selected tab must be an InterfaceListPanel; otherwise the cast in
            // getSelectedInterfaces throws and the outer catch reports it.
            List interfaces = getSelectedInterfaces();
            if (interfaces == null || interfaces.isEmpty()) {
                return;
            }
            
            // トランザクションの取得
            EntityStore doc = AppContext.ProjectContext.getCurrentProject().doc;
            try {
                // トランザクションを開始
                doc.beginTransaction();
                // SimpleUmlUtil is given this store before any SimpleUml wrapper is asked to
                // remove a dependency.
                SimpleUmlUtil.setEntityStore(doc);
                removeUsageDependencies(port, interfaces);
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

    private void removeUsageDependencies(UPort port, List interfaces) {
        // The dependencies are copied to an array first, so removing some of them during the loop
        // does not disturb the iteration.
        Object[] dependencies = port.getClientDependencys().toArray();
        for (int i = 0; i < dependencies.length; i++) {
            UDependency dep = (UDependency) dependencies[i];
            if (!isRequiredInterfaceUsage(dep)) {
                continue;
            }
            // Only the first supplier of the dependency is compared with the selection. A matching
            // dependency's presentations are removed before the dependency itself.
            if (interfaces.contains(dep.getSupplier().get(0))) {
                for (Object p : dep.getPresentations().toArray()) {
                    ((IUPresentation) p).remove();
                }
                SimpleUmlUtil.getSimpleUml(dep).remove();
            }
        }
    }
    
    /**
     * 指定された依存関係が、インターフェースリスト上で使用されている
     * 「依存」要素か判定する。
     * 
     * @param dep 依存関係
     * @return true ポートからインターフェースの使用関係を示す依存とみなす場合
     */
    protected boolean isRequiredInterfaceUsage(UDependency dep) {
        // Both conditions must hold: the dependency is a UUsage and StereotypeUtil judges it to
        // carry the use stereotype.
        return dep instanceof UUsage
            && StereotypeUtil.isUse(dep);
    }

    /**
     * アクティブなポートを返す。
     * @return selectedPort アクティブなポート
     */
    protected UPort getSelectedPort() {
        ModelTabbedPane pane = AppContext.WindowContext.getMainFrame().getPropertyView().getModelTabbedPane();
        // Any other element in the property view yields null, and execute then stops without a
        // transaction.
        if (pane.getModelElement() instanceof UPort) {
            return (UPort) pane.getModelElement();
        }
        return null;
    }
    
    /**
     * インターフェースリストで選択された要素（リスト）を返す。
     * 
     * @return List 要素のリスト
     */
    protected List getSelectedInterfaces() {
        ModelTabbedPane pane = AppContext.WindowContext.getMainFrame().getPropertyView().getModelTabbedPane();
        InterfaceListPanel comp = (InterfaceListPanel) pane.getSelectedComponent();
        return comp.getSelectedInterfaces();
    }
}
