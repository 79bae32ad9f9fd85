/*
 * Chooses the hyperlink target for the project tab. An element already reported by
 * SelectedElementSource wins. Otherwise the first selected project item is used, and it is mapped
 * to either its model or the presentation itself, depending on its state kind.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubactivityStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubmachineStatePresentation;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.util.List;

/**
 * プロジェクトタブからリンク情報を表示する為のコマンドクラス。<br>
 * 
 * 
 */
public class HyperlinkInfoFromPrjCommand extends HyperlinkInfoCommand {

    /**
     * コンストラクタ。
     * 
     */
    public HyperlinkInfoFromPrjCommand() {
        super();
    }

    /**
     * リンクを設定するモデル、又は図を返します。
     * 
     * @return ハイパーリンク情報設定ダイアログを開くモデル、又は図。
     */
    @Override
    protected IExObservable getObservable() {
        IExObservable model = null;
        SelectedElementSource source = SelectedElementSource.getInstance();
        model = source.getSelectedElement();
        // Only when no element is reported does the project tree selection get consulted.
        if (model == null) {
            List targets = AppContext.WindowContext.getViewPanels().getSelectedProjectItems();
            if (targets == null || targets.isEmpty()) {
                return null;
            }
            else {
                // Only the first selected item is used, and items are expected to be
                // IUPresentation.
                IUPresentation pre = (IUPresentation) targets.get(0);
                // Traced case by case, composite, submachine, action and subactivity state
                // presentations all resolve to their model, and every other presentation resolves
                // to itself.
                if (!(pre instanceof ICompositeStatePresentation) && (!(pre instanceof ISubmachineStatePresentation) || pre instanceof ISubactivityStatePresentation)) {
                    if ((pre instanceof IActionStatePresentation) || (pre instanceof ISubactivityStatePresentation)) {
                        model = pre.getModel();
                    }
                    else {
                        model = pre;
                    }
                }
                else {
                    model = pre.getModel();
                }
            }
        }
        return model;
    }
}
