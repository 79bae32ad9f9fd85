/*
 * Chooses the hyperlink target from the selection in the current diagram. getObservable branches
 * on how many presentations are selected: none falls back to the first selected model element, or
 * to fallbackObservable, and exactly one goes through fromPresentation. Several selected gives
 * null, so no dialog opens. fallbackObservable and fromPresentation are protected hooks that
 * subclasses override.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierKinds;
import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.util.IExObservable;

/**
 * ハイパーリンク情報を表示するコントローラ。
 * 
 */
public class HyperlinkInfoFromDgmCommand extends HyperlinkInfoCommand {

    /**
     * コンストラクタ。
     */
    public HyperlinkInfoFromDgmCommand() {
        super();
    }

    /**
     * リンクを設定するモデル、又は図を返します。
     * 
     * @return ハイパーリンク情報設定ダイアログを開くモデル、又は図。
     */
    @Override
    protected IExObservable getObservable() {
        DiagramView diagram = AppContext.WindowContext.getCurrentDiagramView();
        UPresentation[] presentations = diagram.getSelectedPresentations();

        // A null array is treated the same as an empty selection.
        if (presentations == null || presentations.length == 0) {
            return fromSelectedModels(diagram);
        }
        else if (presentations.length == 1) {
            return fromPresentation(diagram, presentations[0]);
        }

        // 複数選択時
        return null;
    }

    /**
     * モデルからオブジェクトを取得します。
     * 
     * @param diagram 図
     * @return 設定したいオブジェクト
     */
    protected IExObservable fromSelectedModels(DiagramView diagram) {
        Object[] elems = diagram.getSelectedModels();
        if (elems == null || elems.length <= 0) {
            return fallbackObservable();
        }
        // Only the first selected model is used, and every entry is expected to be an
        // ElementWrapper.
        ElementWrapper wrapper = (ElementWrapper) elems[0];
        return wrapper.getElement();
    }

    /**
     * オブジェクトが取得できない場合のフォールバックです。
     * 
     * @return フォールバックのオブジェクト
     */
    protected IExObservable fallbackObservable() {
        // The base class has no fallback, so with nothing selected no dialog opens; subclasses can
        // return a diagram instead.
        return null;
    }

    /**
     * Presentationからハイパーリンクを返却します。
     * 
     * @param diagram 図
     * @param presentation プレゼンテーション
     * @return 設定したいオブジェクト
     */
    protected IExObservable fromPresentation(DiagramView diagram, UPresentation presentation) {

        if (presentation == null) {
            return null;
        }

        UModelElement model = presentation.getModel();

        // For an object node or pin, the link goes on the classifier that the node is typed by:
        // the state's type is a UClassifierInState, and its type is the classifier returned.
        if (model instanceof UObjectFlowState) {
            if (ClassifierKinds.isObjectNode(model) || ClassifierKinds.isPin(model)) {
                return ((UClassifierInState) ((UObjectFlowState) model).getType()).getType();
            }
        }

        // A presentation with no model, such as a pure drawing element, is itself the link target.
        if (model == null) {
            return presentation;
        }

        return presentation.getModel();
    }
}
