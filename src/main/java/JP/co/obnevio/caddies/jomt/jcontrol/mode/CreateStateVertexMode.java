/*
 * Base mode for creating state vertices. On each mouse move it updates outline frames for the
 * composite state, swimlane and sub-swimlane under the cursor. It also feeds the cursor and nearby
 * presentations to a TransitionEndpointController, which finds a transition the new element could
 * be inserted into. Subclasses supply createPresentation and their own release handling, and
 * create through commitElementInsertion, which runs their command either directly or wrapped in an
 * ElementInsertionCommand. Frames and handles are added on mouse enter and removed on exit, and
 * resetState restores them after a shift-release.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.view.swing.MouseButtons;
import JP.co.obnevio.caddies.jomt.jcontrol.ElementInsertionCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITransitionPresentation;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import unnamed.BaseCommand;
import unnamed.DndCommandAction;
import unnamed.FeedbackFigure;
import unnamed.TransitionEndpointController;

/**
 * StateVertex作成モード
 * 
 */
public class CreateStateVertexMode extends DiagramMode {

    /**
     * Created lazily on the first move by createPresentation and passed to the transition tool;
     * subclasses use it on release and set it back to null.
     */
    IStateVertexPresentation vertexPresentation = null;

    /**
     * Composite state under the cursor as of the last move; subclasses read it on release.
     */
    protected UCompositeState targetCompositeState = null;

    protected ISwimlanePresentation hoveredSwimlane = null;

    protected ISwimlanePresentation hoveredSubSwimlane = null;

    /**
     * Shared by the composite-state and swimlane updates; swimlaneFrame is used for the
     * sub-swimlane.
     */
    protected FeedbackFigure hoverFrame;

    protected FeedbackFigure swimlaneFrame;

    /**
     * 遷移設定機能
     */
    protected TransitionEndpointController transitionTool = new TransitionEndpointController();

    /**
     * @param diagramView
     *            対象のDiagramView
     */
    @Override
    public void setDiagramView(DiagramView diagramView) {
        // The transition tool is given hitTester after the view has been set on the superclass.
        super.setDiagramView(diagramView);

        // Diagramを関連付ける
        transitionTool.setDiagram(hitTester);
    }

    /**
     * コンストラクタ
     */
    public CreateStateVertexMode() {
        super();

        // Both frames start with zero bounds until a hover sizes them.
        hoverFrame = new FeedbackFigure(0, 0, 0, 0);
        hoverFrame.setStyle((byte) 3);
        hoverFrame.setLineWidth(2);
        hoverFrame.setFillStyle((byte) 0);

        swimlaneFrame = new FeedbackFigure(0, 0, 0, 0);
        swimlaneFrame.setStyle((byte) 3);
        swimlaneFrame.setLineWidth(2);
        swimlaneFrame.setFillStyle((byte) 0);

        // Puts the tool in its initial state before any mouse event reaches it.
        transitionTool.init();
    }

    /**
     * IStateVertexPresentation生成 サブクラスでオーバーライドする
     * 
     * @return IStateVertexPresentation
     */
    protected IStateVertexPresentation createPresentation() {
        // Subclasses must override this, because mouseMoved calls it on the first move.
        throw new UnsupportedOperationException("未実装です");
    }

    /**
     * マウスポインタ移動中の処理
     * 
     * @param e
     *            MouseEvent
     */
    @Override
    public void mouseMoved(MouseEvent e) {

        // Created only once per element; a subclass release sets it back to null so the next move
        // creates a fresh one.
        if (vertexPresentation == null) {
            vertexPresentation = createPresentation();
        }

        double x = coordinateConverter.toModelX(e.getX());
        double y = coordinateConverter.toModelY(e.getY());
        Pnt2d pnt = new Pnt2d(x, y);

        // カーソル下の要素の枠を更新
        targetCompositeState =
            updateCompositeStateFrame(targetCompositeState, hoverFrame, pnt);
        hoveredSwimlane = updateSwimlaneFrame(hoveredSwimlane, hoverFrame, pnt);
        hoveredSubSwimlane = updateSubSwimlaneFrame(hoveredSubSwimlane, swimlaneFrame, pnt);

        // Presentations within range 1 of the cursor are the candidates for insertion; flush
        // applies the tool's update.
        transitionTool.update(pnt, vertexPresentation, getPresentationsNear(e, 1));
        transitionTool.flush();

        e.consume();
    }

    /**
     * マウスがデータ表示部分に入った場合の処理
     * 
     * @param e
     *            MouseEvent
     */
    @Override
    public void mouseEntered(MouseEvent e) {
        // Must pair with mouseExited, which removes the same figures and handles.
        viewManager.addFigure(hoverFrame);
        viewManager.addFigure(swimlaneFrame);
        transitionTool.addHandles(viewManager);
        e.consume();
    }

    /**
     * マウスがデータ表示部分から出た場合の処理
     * 
     * @param e
     *            MouseEvent
     */
    @Override
    public void mouseExited(MouseEvent e) {
        viewManager.removeFigure(hoverFrame);
        viewManager.removeFigure(swimlaneFrame);
        transitionTool.removeHandles(viewManager);
        e.consume();
    }

    /**
     * キーが入力された場合の処理
     * 
     * @param e
     *            KeyEvent
     */
    @Override
    public void keyTyped(KeyEvent e) {
    }

    /**
     * キーが押された場合の処理
     * 
     * @param e
     *            KeyEvent
     */
    @Override
    public void keyPressed(KeyEvent e) {
    }

    /**
     * キーが離された場合の処理
     * 
     * @param e
     *            KeyEvent
     */
    @Override
    public void keyReleased(KeyEvent e) {
    }

    /**
     * マウスドラッグ中の処理
     * 
     * @param e
     *            MouseEvent
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        // The transition tool follows drags of any button; only the consume step below is skipped
        // for the right button.
        double x = coordinateConverter.toModelX(e.getX());
        double y = coordinateConverter.toModelY(e.getY());
        Pnt2d pnt = new Pnt2d(x, y);
        transitionTool.update(pnt, vertexPresentation, getPresentationsNear(e, 1));
        transitionTool.flush();

        // Right-button drags stay unconsumed.
        if (MouseButtons.isRightButton(e)) {
            return;
        }
        e.consume();
    }

    /**
     * マウスがクリックされた場合の処理
     * 
     * @param e
     *            MouseEvent
     */
    @Override
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * マウスボタンが押された場合の処理
     * 
     * @param e
     *            MouseEvent
     */
    @Override
    public void mousePressed(MouseEvent e) {
        if (MouseButtons.isRightButton(e)) {
            return;
        }
        e.consume();
    }

    /**
     * 要素作成をコミットする。 遷移情報をもつ場合は、要素挿入扱いにする。
     * 
     * @param createCommand
     *            BaseCommand
     * @param commandName
     *            コマンド名
     * @param presentation
     *            作成された要素のプレゼンテーション
     * @param e
     *            MouseEvent
     */
    protected void commitElementInsertion(BaseCommand createCommand, String commandName,
                                          IJomtPresentation presentation,
                                          MouseEvent e) {
        // With no transition under the cursor, the command runs directly under the caller's
        // command name.
        ITransitionPresentation transitionPresentation =
            transitionTool.getTransition();
        if (transitionPresentation == null) {
            DndCommandAction action =
                new DndCommandAction(e.getSource(), e.getID(), commandName, createCommand,
                    e.getModifiers());
            performAction(action);
            return;
        }

        // Otherwise the command is wrapped. The direction comes from the tool's isClosest, and
        // Shift reverses it.
        ElementInsertionCommand command = new ElementInsertionCommand();
        command.setWrappedCommand(createCommand);
        command.setFromSource(transitionTool.isClosest());
        command.setTransition(transitionPresentation);
        command.setReversed(e.isShiftDown());
        // Callers that pass null, such as the submachine modes, leave the wrapper without
        // presentations.
        if (presentation != null) {
            command.setPresentations(Arrays.asList(new IJomtPresentation[] {
                presentation
                 }));
        }

        DndCommandAction action =
            new DndCommandAction(e.getSource(), e.getID(),
                "ElementInsertion", command, e.getModifiers());
        performAction(action);
    }

    /**
     * Clears hover targets, re-adds both frames with zero bounds and drops the pending
     * presentation. Handles are removed before the tool is re-initialised and added back
     * afterwards, so the fresh handles are the ones on view.
     */
    protected void resetState() {
        targetCompositeState = null;
        hoveredSwimlane = null;
        hoveredSubSwimlane = null;
        hoverFrame.setBounds(0, 0, 0, 0);
        viewManager.addFigure(hoverFrame);
        swimlaneFrame.setBounds(0, 0, 0, 0);
        viewManager.addFigure(swimlaneFrame);
        vertexPresentation = null;
        transitionTool.removeHandles(viewManager);
        transitionTool.init();
        transitionTool.addHandles(viewManager);
    }

}
