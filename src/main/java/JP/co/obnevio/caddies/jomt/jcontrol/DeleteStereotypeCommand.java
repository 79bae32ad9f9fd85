/*
 * Removes a named stereotype from model elements that a subclass supplies; the subclass also sets
 * stereotypeName. For each target the stereotype is looked up by name. Interface presentations are
 * uncombined when the interface stereotype leaves an interface classifier. The stereotype is then
 * deleted, and the element's main stereotype is recalculated if it was the one removed. All
 * targets are handled in one transaction that is aborted and reported on failure.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StereotypeUtil;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.List;

import unnamed.BaseCommand;

/**
 * ステレオタイプを削除するコマンド。
 *
 */
public abstract class DeleteStereotypeCommand extends BaseCommand {

    /**
     * Refilled from getTargetElements on each execute. It has package access, like stereotypeName,
     * so subclasses in this package can reach it.
     */
    List targets;
    String stereotypeName = null;

    /**
     * コンストラクタ。
     */
    public DeleteStereotypeCommand() {
    }

    /**
     * 実際のコマンド処理を行います。
     */
    @Override
    public void execute() {
        try {
            // トランザクションの取得
            EntityStore doc = AppContext.ProjectContext.getCurrentProject().doc;
            // With no name set nothing is done, so uncombineInterface never compares a null name.
            if (stereotypeName == null) {
                return;
            }

            targets = getTargetElements();

            if (targets == null) {
                return;
            }

            // トランザクションを取得
            try {
                // トランザクションを開始
                doc.beginTransaction();

                // ターゲットとなるモデルエレメントのステレオタイプを削除
                for (UModelElement me : (List<UModelElement>) targets) {
                    // Targets that lack the named stereotype are skipped without error.
                    UStereotype st = new SimpleModelElement(doc, me).getStereotype(stereotypeName);
                    if (st == null) {
                        continue;
                    }

                    uncombineInterface(me);

                    // The main-stereotype test is made before the removal, while getStereotype
                    // still returns the stereotype to compare.
                    boolean wasMainStereotype = false;
                    if (st == me.getStereotype()) {
                        wasMainStereotype = true;
                    }
                    SimpleUmlUtil.getSimpleUml(st).remove();
                    if (wasMainStereotype) {
                        StereotypeUtil.updateMainStereotype(me);
                    }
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
     * ターゲットとなるモデル要素のリストを返します。
     * 
     * @return ターゲットとなるモデル要素のリスト
     */
    abstract protected List getTargetElements();

    /**
     * コンバインドインタフェースの場合、プレゼンテーションを非コンバインド状態にするコマンドを呼び出す。
     * 
     * @param targetUml 対象となっているモデル要素
     */
    private void uncombineInterface(UModelElement targetUml) {
        // One subcommand instance is reused for every classifier presentation of the element. Each
        // run opens no transaction of its own and so works inside the one execute has already
        // begun.
        if (stereotypeName.equals("interface") //$NON-NLS-1$
            && StereotypeUtil.isInterfaceClassifier(targetUml)) {
            final UnCombinedInterfaceCommand cmd = new UnCombinedInterfaceCommand();
            cmd.setUseTransaction(false);
            targetUml.getPresentations().stream()
            .filter(p -> p instanceof IClassifierPresentation)
            .forEach(p -> {
                cmd.setPresentation((IClassifierPresentation) p);
                executeSubCommand(cmd);
            });
            
        }
    }
}
