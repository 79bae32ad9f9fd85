/*
 * Chooses the hyperlink target for the keyboard shortcut. It works on whichever editor is active.
 * Hyperlink diagram and model views give the thing they present. Other editors go through the
 * selection logic inherited from HyperlinkInfoFromDgmCommand, with two overrides.
 * fallbackObservable returns the current diagram when nothing is selected. fromPresentation
 * refuses activity diagrams and any presentation kind not in isSupportedPresentation.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierKinds;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IImagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPartPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISimpleStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITextPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.HyperlinkDiagramView;
import JP.co.obnevio.caddies.jomt.jview.HyperlinkModelView;
import JP.co.obnevio.caddies.jomt.jview.PresentationView;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.util.IExObservable;

/**
 * ハイパーリンク情報を表示するコントローラ
 * 
 */
public class HyperlinkInfoWithKeyCommand extends HyperlinkInfoFromDgmCommand {

    /**
     * コンストラクタ。
     */
    public HyperlinkInfoWithKeyCommand() {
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

        // With no active editor there is no target and no dialog.
        if (presentationView == null) {
            return null;
        }
        
        if (presentationView instanceof HyperlinkDiagramView) {
        	return ((HyperlinkDiagramView) presentationView).getTargetDiagram();
        } else if (presentationView instanceof HyperlinkModelView) {
            return ((HyperlinkModelView) presentationView).getTargetModel();
        }

        // Ordinary diagram editors use the selection-based rules: none selected, one selected or
        // several selected.
        return super.getObservable();
    }

    /**
     * オブジェクトが取得できない場合のフォールバックです。
     * 
     * @return フォールバックのオブジェクト
     */
    @Override
    protected IExObservable fallbackObservable() {
    	// Reached when nothing is selected. It repeats the hyperlink-view check, then falls back
    	// to the diagram of the current diagram view, so the shortcut links to the diagram itself.
    	PresentationView presentationView = AppContext.WindowContext.getCurrentEditor();
        
    	if (presentationView instanceof HyperlinkDiagramView) {
        	return ((HyperlinkDiagramView) presentationView).getTargetDiagram();
        } else if (presentationView instanceof HyperlinkModelView) {
            return ((HyperlinkModelView) presentationView).getTargetModel();
        }

        return AppContext.WindowContext.getCurrentDiagramView().getDiagram();
    }

    /**
     * Presentationからハイパーリンクを返却します。
     * 
     * @param diagram 図
     * @param presentation プレゼンテーション
     * @return 設定したいオブジェクト
     */
    @Override
    protected IExObservable fromPresentation(
            DiagramView diagram,
            UPresentation presentation) {

        // ActivityGraphの場合は何もしない。
        if (ClassifierKinds.isActivityDiagram(diagram.getDiagram())) {
            return null;
        }

        // リンクを設定できるプレゼンテーションに限定
        if (!isSupportedPresentation(presentation)) {
            return null;
        }
        
        // The base rules then map object nodes and pins to their classifier, and model-less
        // presentations to themselves.
        return super.fromPresentation(diagram, presentation);
    }
    
    /**
     * True when the presentation implements any of the thirteen listed presentation interfaces; a
     * null presentation gives false.
     */
    private boolean isSupportedPresentation(UPresentation presentation) {
    	 return presentation instanceof IMessagePresentation ||
		 presentation instanceof IClassifierPresentation ||
		 presentation instanceof IImagePresentation ||
		 presentation instanceof IInstancePresentation ||
		 presentation instanceof IMessageCLPresentation ||
		 presentation instanceof INotePresentation ||
		 presentation instanceof IObjectPresentation ||
		 presentation instanceof IPackagePresentation ||
		 presentation instanceof IPartPresentation ||
		 presentation instanceof ISimpleStatePresentation ||
		 presentation instanceof ICompositeStatePresentation ||
		 presentation instanceof ISwimlanePresentation ||
		 presentation instanceof ITextPresentation;
    }
}
