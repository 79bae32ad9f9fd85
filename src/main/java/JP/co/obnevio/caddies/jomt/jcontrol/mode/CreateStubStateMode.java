/*
 * Creates stub states inside submachine states of a statechart diagram. While hovering, a 50 by 10
 * outline follows the cursor and the submachine state under it is outlined. A left-button release
 * sizes and places the lazily created StubStatePresentation at the cursor and looks up the
 * submachine state at that point. With none found it shows an error and creates nothing. Otherwise
 * it sets the stub one depth below that state and commits a CreateStubStateCommand through
 * commitElementInsertion.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.view.swing.MouseButtons;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateStubStateCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IStateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStubStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubmachineStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StateChartRegionUtil;
import JP.co.obnevio.caddies.jomt.jmodel.StubStatePresentation;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.jomt.jviewElement.InlineEditor;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;

import java.awt.event.MouseEvent;

import unnamed.FeedbackFigure;

/**
 * スタブステート作成モード。
 * 
 */
public class CreateStubStateMode extends CreateStateVertexMode {

    private final double stubWidth = 50.0;

    private final double stubHeight = 10.0;

    /**
     * Outline of where a release would put the stub; added on enter, removed on exit, re-added by
     * resetState.
     */
    private FeedbackFigure stubFrame;

    /**
     * コンストラクタ
     */
    public CreateStubStateMode() {
        super();
        stubFrame = new FeedbackFigure(0, 0, 0, 0);
        stubFrame.setStyle((byte) 3);
        stubFrame.setLineWidth(2);
        stubFrame.setFillStyle((byte) 0);
    }

    /**
     * IStateVertexPresentation生成 サブクラスでオーバーライドする
     * 
     * @return IStateVertexPresentation
     */
    @Override
    protected IStateVertexPresentation createPresentation() {
        // Supplies the concrete presentation that mouseMoved creates; mouseReleased casts it to
        // IStubStatePresentation.
        return new StubStatePresentation();
    }

    /**
     * マウスボタンが離された場合の処理
     * 
     * @param e
     *            MouseEvent
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        if (!MouseButtons.isLeftButton(e)) {
            return;
        }

        InlineEditor editor = diagramView.getInlineEditor();

        if (editor != null) {
            commitInlineEdit(e, editor);
            editor.setEditing(false);
            hitTester.refreshAfterEdit();
        }

        hitTester.prepareCreation();

        CreateStubStateCommand c = new CreateStubStateCommand();

        IStubStatePresentation ss =
            (IStubStatePresentation) vertexPresentation;

        double x = coordinateConverter.toModelX(e.getX());
        double y = coordinateConverter.toModelY(e.getY());
        double width = stubWidth;
        double height = stubHeight;

        Pnt2d pnt = new Pnt2d(x, y);
        ss.setWidth(width);
        ss.setHeight(height);
        // The cursor becomes the stub's top-left corner, which matches where stubFrame is drawn.
        ss.setLocation(pnt);

        // Looked up again at the release point rather than reusing the hover result.
        targetCompositeState =
            StateChartRegionUtil.findSubmachineStateAt((UStateChartDiagram) diagramView
                .getDiagram(), null, pnt);

        // Outside a submachine state an error is shown and the release stays unconsumed;
        // vertexPresentation is kept for the next attempt.
        if (targetCompositeState == null) {
            ErrorReporter.showError("uml", "stubstate_should_be_in_submachinestate.message");
            return;
        }

        // One less than the depth of the submachine state's first presentation, e.g. 5 gives 4.
        ss.setDepth(((ISubmachineStatePresentation) targetCompositeState
            .getPresentations().get(0)).getDepth() - 1);

        c.setPresentation(ss);
        c.setDiagram(diagramView.getDiagram());
        c.setShiftDown(e.isShiftDown());
        c.setSubmachineState((USubmachineState) targetCompositeState);

        commitElementInsertion(c, "CreateStubState", ss, e);

        // Cleared so the next move creates a new presentation instead of reusing the committed
        // one.
        vertexPresentation = null;
        viewManager.refresh();

        // After a Shift-release the hover state, frames and transition tool are reset.
        if (e.isShiftDown()) {
            resetState();
        }
        e.consume();
    }

    @Override
    protected void resetState() {
        // Also zeroes the stub outline and puts it back on view.
        super.resetState();
        stubFrame.setBounds(0, 0, 0, 0);
        viewManager.addFigure(stubFrame);
    }

    /**
     * マウスがデータ表示部分に入った場合の処理
     * 
     * @param e
     *            MouseEvent
     */
    @Override
    public void mouseEntered(MouseEvent e) {
        viewManager.addFigure(stubFrame);
        super.mouseEntered(e);
    }

    /**
     * マウスがデータ表示部分から出た場合の処理
     * 
     * @param e
     *            MouseEvent
     */
    @Override
    public void mouseExited(MouseEvent e) {
        viewManager.removeFigure(stubFrame);
        super.mouseExited(e);
    }

    /**
     * マウスドラッグ中の処理
     * 
     * @param e
     *            MouseEvent
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        if (MouseButtons.isRightButton(e)) {
            return;
        }
        // Non-right drags are handled as moves, so the outlines keep following the cursor.
        mouseMoved(e);
    }

    /**
     * @param targetCompositeState
     *            UCompositeState
     * @param compositeFrame
     *            FeedbackFigure
     * @param pnt
     *            Pnt2d
     * @return カーソル下のUCompositeState
     */
    @Override
    protected UCompositeState updateCompositeStateFrame(UCompositeState targetCompositeState,
                                        FeedbackFigure compositeFrame,
                                        Pnt2d pnt) {

        // The stub's outline follows the cursor, where a release would place the stub.
        stubFrame.setBounds(pnt.x, pnt.y, stubWidth, stubHeight);
        // Repainted on every call so the stub outline tracks the cursor even when the target does
        // not change.
        hitTester.repaintView();

        // StateChart Diagramのみ対応
        if (!diagramView.getDiagram().getDiagramType().equals(
            "StateChart Diagram")) {
            // On non-statechart diagrams no target is returned and compositeFrame is left as it
            // was.
            return null;
        }
        UStateChartDiagram diagram =
            (UStateChartDiagram) diagramView.getDiagram();
        // The state machine's top state is never outlined.
        UState top = diagram.getStateMachine()
            .getTop();
        UCompositeState targetComposite =
            StateChartRegionUtil.findSubmachineStateAt(diagram, null, pnt);

        // The frame changes only when the target changes, so moving within one submachine state
        // does not reset its bounds.
        if (targetComposite != targetCompositeState) {
            targetCompositeState = targetComposite;
            if (targetCompositeState != null && targetCompositeState != top) {
                IStateVertexPresentation presentaion =
                    (IStateVertexPresentation) targetCompositeState
                        .getPresentations().get(0);
                // The frame copies the location and size of the state's first presentation.
                compositeFrame
                    .setBounds(presentaion.getLocation().x,
                        presentaion.getLocation().y,
                        presentaion.getRect().width,
                        presentaion.getRect().height);
            } else {
                compositeFrame.setBounds(0, 0, 0, 0);
            }
            hitTester.invalidateView();
            hitTester.repaintView();
        }
        return targetCompositeState;
    }
}
