/*
 * Chooses the hyperlink target from the active editor. A hyperlink diagram or model view gives its
 * target, and any other editor gives the diagram of the current diagram view.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.HyperlinkDiagramView;
import JP.co.obnevio.caddies.jomt.jview.HyperlinkModelView;
import JP.co.obnevio.caddies.jomt.jview.PresentationView;
import JP.co.obnevio.caddies.uml.util.IExObservable;

/**
 * ハイパーリンク情報を表示するコントローラ
 */
public class HyperlinkInfoForDgmCommand extends HyperlinkInfoCommand {

    /**
     * コンストラクタ。
     */
    public HyperlinkInfoForDgmCommand() {
        super();
    }

    /**
     * リンクを設定するモデル、又は図を返します。
     * 
     * @return ハイパーリンク情報設定ダイアログを開くモデル、又は図。
     */
    @Override
    protected IExObservable getObservable() {
        PresentationView presentationView = AppContext.WindowContext.getCurrentEditor();

        // Hyperlink views present another diagram or model, so the link target is the thing they
        // show, not the view itself.
        if (presentationView instanceof HyperlinkDiagramView) {
            return ((HyperlinkDiagramView) presentationView).getTargetDiagram();
        } else if (presentationView instanceof HyperlinkModelView) {
            return ((HyperlinkModelView) presentationView).getTargetModel();
        } else {
            // This branch expects a current diagram view to exist.
            return AppContext.WindowContext.getCurrentDiagramView().getDiagram();
        }
    }

}
