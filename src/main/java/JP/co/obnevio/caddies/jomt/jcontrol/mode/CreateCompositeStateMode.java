/*
 * Creates composite states on a state chart diagram with the mouse. While the mouse moves or
 * drags, a preview presentation is kept in vertexPresentation and a feedback frame highlights the
 * composite state under the cursor. On release, that same preview is sized, placed, given a depth
 * and action visibility, and passed to a CreateCompositeStateCommand together with the parent
 * state found at the release point. vertexPresentation and targetCompositeState are shared by the
 * move and release handlers, so release expects a move or drag to have created the preview first.
 * The feedback figure is added on entry and on reset, and removed on exit.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.view.swing.MouseButtons;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateCompositeStateCommand;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationLookup;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jmodel.StateChartRegionUtil;
import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;
import JP.co.obnevio.caddies.jomt.jviewElement.InlineEditor;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;

import java.awt.event.MouseEvent;

import unnamed.FeedbackFigure;

/**
 * 複合状態を作成するためのモードです。
 */
public class CreateCompositeStateMode extends CreateStateVertexMode {

    // マーキング用ハイライト
    private FeedbackFigure feedback = new FeedbackFigure(0.0, 0.0, 0.0, 0.0);

    /** コンストラクタ */
    public CreateCompositeStateMode() {
        super();
        // The feedback frame starts with zero size; the constructor sets only its style, a line
        // width of 2 and its fill style, and later moves drive its bounds through
        // updateCompositeStateFrame.
        feedback.setStyle((byte) 3);
        feedback.setLineWidth(2);
        feedback.setFillStyle((byte) 0);
    }

    /**
     * プレゼンテーションを作成します。
     * 
     * @return プレゼンテーション
     */
    @Override
    protected IStateVertexPresentation createPresentation() {
        // Both creation paths go through createCompositeStatePresentation, so overriding that one method
        // changes the preview and the created state alike.
        return createCompositeStatePresentation();
    }

    /**
     * プレゼンテーションを作成します。
     * 
     * @return プレゼンテーション
     */
    protected ICompositeStatePresentation createCompositeStatePresentation() {
        return new CompositeStatePresentation();
    }

    /**
     * アクション表示属性の表示設定を行う。
     * 
     * @param statePres
     *            ステート・プレゼンテーション。
     */
    public void applyActionVisibility(ICompositeStatePresentation statePres) {
        // The setting is read from AppConfig on each call, so a changed value applies to the next
        // state created.
        statePres.setAllActionVisibility(AppConfig.getBoolean("uml.state.action_visibility"));
    }

    /**
     * マウスボタンが離された際に呼び出されます。
     * 
     * @param e
     *            イベント
     */
    @Override
    public void mouseReleased(final MouseEvent e) {
        if (!MouseButtons.isPrimaryButton(e)) {
            return; // 右クリックは無効
        }
        // 名前変更中である場合はエディタのフォーカスをはずす。
        InlineEditor editor = diagramView.getInlineEditor();
        if (editor != null) {
            // A pending inline name edit is committed and closed before the new state is created,
            // so the edit is finished before the click is used for creation.
            commitInlineEdit(e, editor);
            editor.setEditing(false);
            hitTester.refreshAfterEdit();
        }
        // 判定ナシ
        hitTester.resetCursor();

        // コマンドオブジェクトを作成
        CreateCompositeStateCommand command = new CreateCompositeStateCommand();

        // プレゼンテーションの設定
        ICompositeStatePresentation pres = (ICompositeStatePresentation) vertexPresentation;
        double x = coordinateConverter.toModelX(e.getX());
        double y = coordinateConverter.toModelY(e.getY());
        Pnt2d p = new Pnt2d(x, y);

        // The diagram is cast to a state chart diagram, so this mode expects one. The state
        // machine's top state is kept to tell the root apart from a real enclosing composite
        // state.
        UStateChartDiagram sm = (UStateChartDiagram) diagramView.getDiagram();
        UCompositeState t = (UCompositeState) sm.getStateMachine().getTop();
        targetCompositeState = StateChartRegionUtil.findCompositeStateAt(sm, p);
        // The height is set to 50.0, while the width is left as the presentation already had it.
        pres.setHeight(50.0);
        pres.setLocation(p);
        // Inside a nested composite state, the new state goes one depth in front of that parent;
        // for example, parent depth 5 gives 4. At the top state or on empty space, it goes in
        // front of everything in the diagram.
        if (targetCompositeState != null && targetCompositeState != t) {
            pres.setDepth(PresentationLookup.findPresentation(targetCompositeState).getDepth() - 1);
        } else {
            pres.setDepth(PresentationUtil.getMinDepth(diagramView.getDiagram()) - 1);
        }
        applyActionVisibility(pres);

        //コマンドにセットする
        command.setPresentation(pres);
        command.setDiagram(diagramView.getDiagram());
        command.setShiftDown(e.isShiftDown());
        command.setParentState(targetCompositeState);

        //コマンドアクションを発行する
        commitElementInsertion(command, "CreateCompositeState", pres, e);

        // Clearing the preview makes the next mouseMoved build a fresh presentation instead of
        // reusing the one now handed to the command.
        vertexPresentation = null;
        e.consume();
        // SubMode の管理
        viewManager.updateSubMode();

        if (e.isShiftDown()) {
            resetState();
        }
    }

    /**
     * 状態を初期化します。
     */
    @Override
    protected void resetState() {
        super.resetState();
        targetCompositeState = null;
        // Collapsing the frame to a zero rectangle hides the old highlight while keeping the
        // figure in the view for the next move.
        feedback.setBounds(0.0, 0.0, 0.0, 0.0);
        viewManager.addFigure(feedback);
    }

    /**
     * Entered handler
     * 
     * @param e
     *            イベント
     */
    @Override
    public void mouseEntered(MouseEvent e) {
        viewManager.addFigure(feedback);
        super.mouseEntered(e);
    }

    /**
     * Exited handler
     * 
     * @param e
     *            イベント
     */
    @Override
    public void mouseExited(MouseEvent e) {
        viewManager.removeFigure(feedback);
        super.mouseExited(e);
    }

    /**
     * マウスのドラッグイベントに反応します。
     * 
     * @param e
     *            イベント
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        // Right-button drags are ignored; any other drag updates the preview exactly as a plain
        // move does.
        if (MouseButtons.isRightButton(e)) {
            return;
        }
        mouseMoved(e);
    }

    /**
     * マウスの移動イベントに反応します。
     * 
     * @param e
     *            イベント
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        // アニメーション
        if (vertexPresentation == null) {
            vertexPresentation = createCompositeStatePresentation();
        }
        double x = coordinateConverter.toModelX(e.getX());
        double y = coordinateConverter.toModelY(e.getY());
        Pnt2d p = new Pnt2d(x, y);

        // ハイライトのアニメーション
        targetCompositeState = updateCompositeStateFrame(targetCompositeState, feedback, p);

        // The preview is updated at the cursor using the presentations returned by
        // getPresentationsNear(e, 1), then flushed to redraw.
        transitionTool.update(p, vertexPresentation, getPresentationsNear(e, 1));
        transitionTool.flush();

        e.consume();
    }

}
