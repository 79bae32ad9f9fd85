/*
 * Lets the user add a state invariant to a classifier role in an interaction diagram. While the
 * mouse moves, the classifier role under the cursor gets a feedback outline, and anything else
 * clears it. A press stores the model point. A left-button release over a classifier role builds a
 * 60 by 10 presentation centred on that role and hands it to a CreateStateInvariantCommand, run
 * through a DndCommandAction. The release reads the y of the stored press point, so it expects
 * mousePressed to have run first.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.view.swing.MouseButtons;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateStateInvariantCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStateInvariantPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jmodel.StateInvariantPresentation;
import JP.co.obnevio.caddies.jomt.jviewElement.InlineEditor;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import unnamed.DndCommandAction;
import unnamed.FeedbackFigure;

/**
 * StateInvariant作成モード
 * 
 */
public class CreateStateInvariantMode extends DiagramMode {

    /**
     * Outline figure most recently built for the hovered classifier role.
     */
    private FeedbackFigure previewRect;

    /**
     * Figure added by the previous hover; it is removed before a new one is added, and
     * clearFeedback uses it as the sign that an outline is on view.
     */
    private FeedbackFigure lastPreviewRect;

    /**
     * マウスボタンが押された地点
     */
    private Pnt2d pressPoint;

    /**
     * マウスがクリックされた場合の処理
     * 
     * @param e
     *            MouseEvent
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        // Creation happens on release, so the click is only consumed.
        e.consume();
    }

    /**
     * マウスボタンが離された場合の処理
     * 
     * @param e
     *            MouseEvent
     */
    @Override
    public void mouseReleased(MouseEvent e) {

        // Only left-button releases create anything.
        if (!MouseButtons.isLeftButton(e)) {
            return;
        }

        // Resolved the same way as hover feedback: hit-test results first, then the frontmost
        // classifier role that contains the point.
        IJomtPresentation target = findPresentationAt(e);

        // Invariants attach only to classifier roles, so a release anywhere else does nothing and
        // is not consumed.
        if (!(target instanceof IClassifierRolePresentation)) {
            return;
        }

        InlineEditor editor = diagramView.getInlineEditor();

        // Any inline text being edited is committed and editing ends before the new element is
        // created.
        if (editor != null) {
            commitInlineEdit(e, editor);
            editor.setEditing(false);
            hitTester.refresh();
        }

        double width = 60.0;
        double height = 10.0;

        // The horizontal position comes from the role's centre, not the cursor, so the invariant
        // sits on the role's axis; the vertical position follows the cursor.
        double x = ((IClassifierRolePresentation) target).getCenterX();
        double y = coordinateConverter.toModelY(e.getY());
        double maxY = ((IClassifierRolePresentation) target).getMaxY();

        // Clamps the invariant so it never starts above the role's bottom edge, e.g. maxY 120 and
        // cursor y 80 give y = 120.
        if (y < maxY) {
            y = maxY;
        }

        // Shifts left by half the width, e.g. centre 200 gives x = 170, so the box spans 170 to
        // 230.
        x = x - (width / 2);

        Pnt2d pnt = new Pnt2d(x, y);

        IStateInvariantPresentation presentation =
            new StateInvariantPresentation();

        presentation.setWidth(width);
        presentation.setHeight(height);
        presentation.setLocation(pnt);
        presentation.setAutoResize(false);
        // One less than the smallest depth in the diagram, so the new presentation's depth is
        // lower than that of every existing presentation.
        presentation.setDepth(PresentationUtil.getMinDepth(diagramView.getDiagram()) - 1);

        hitTester.prepareCreation();

        CreateStateInvariantCommand command =
            new CreateStateInvariantCommand();

        command.setPresentation(presentation);
        command.setShiftDown(e.isShiftDown());
        // The command takes a list of roles, so the single target is wrapped.
        command.setClassifierRoles(wrapInList((IClassifierRolePresentation) target));
        // Passes the y of the press, which can differ from the clamped release y used for the
        // location.
        command.setPressY(pressPoint.y);
        command.setDiagram((UInteractionDiagram) diagramView.getDiagram());

        DndCommandAction action =
            new DndCommandAction(e.getSource(), e.getID(),
                "CreateStateInvariant", command, e.getModifiers());

        performAction(action);

        e.consume();
    }

    /**
     * Returns a mutable list holding only the target; the initial capacity of 0 just grows on add.
     */
    private List wrapInList(IClassifierRolePresentation target) {
        List ret = new ArrayList(0);
        ret.add(target);
        return ret;
    }

    /**
     * 要素検出のための許容範囲を返す。<br>
     * デフォルトの実装では1を返す（ピンポイントで判定）。
     * 
     * @return 画面上での許容範囲
     */
    protected int getPickRange() {
        // A range of 1 means only elements right under the pointer are hit.
        return 1;
    }

    /**
     * マウスボタンが押された場合の処理
     * 
     * @param e
     *            MouseEvent
     */
    @Override
    public void mousePressed(MouseEvent e) {
        // Right-button presses are left unconsumed and do not update pressPoint.
        if (MouseButtons.isRightButton(e)) {
            return;
        }
        e.consume();

        // Stored in model coordinates, because mouseReleased compares it with model values.
        Pnt2d location =
            new Pnt2d(this.coordinateConverter.toModelX(e.getX()),
                this.coordinateConverter.toModelY(e.getY()));
        this.pressPoint = location;
    }

    /**
     * マウスがデータ表示部分に入った場合の処理
     * 
     * @param e
     *            MouseEvent
     */
    @Override
    public void mouseEntered(MouseEvent e) {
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
        e.consume();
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
        e.consume();
    }

    /**
     * マウスポインタ移動中の処理
     * 
     * @param e
     *            MouseEvent
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        // Every move refreshes the hover outline.
        updateHoverFeedback(e);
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
     * Shows an outline when something is under the pointer, otherwise removes the current outline.
     */
    private void updateHoverFeedback(MouseEvent e) {
        IUPresentation up = findPresentationAt(e);
        if (up != null) {
            showPreviewOutline(up);
        } else {
            clearFeedback();
        }
    }

    private void showPreviewOutline(IUPresentation presentation) {
        // Elements that are not classifier roles get no outline, and any earlier outline is
        // cleared.
        if (!isClassifierRole(presentation)) {
            clearFeedback();
            return;
        }
        if (presentation instanceof IRectPresentation) {
            IRectPresentation rect = (IRectPresentation) presentation;
            Pnt2d p = rect.getLocation();
            double x = p.x;
            double y = p.y;
            double w = rect.getWidth();
            double h = rect.getHeight();
            // The previous outline is removed before a new one is added, so at most one is on
            // view.
            previewRect = lastPreviewRect;
            if (previewRect != null) {
                viewManager.removeFigure(previewRect);
                previewRect = null;
            }
            previewRect = new FeedbackFigure(x, y, w, h);
            previewRect.setStyle((byte) 3);
            previewRect.setFillStyle((byte) 0);
            previewRect.setLineWidth(2);
            viewManager.addFigure(previewRect);
            lastPreviewRect = previewRect;
            // Feedback is refreshed and the canvas repainted so the new outline shows at once.
            hitTester.refreshFeedback();
            hitTester.repaintCanvas();

        }
    }

    /**
     * Hit-test results take precedence. The classifier-role lookup is used only when nothing was
     * hit, and null is returned when both are empty. Both lookups always run.
     */
    private IJomtPresentation findPresentationAt(MouseEvent e) {

        IJomtPresentation target = null;

        List hits = hitTestUnsorted(e, getPickRange());
        List classifierRoles = findClassifierRolesAt(e);

        if ((hits == null || hits.isEmpty())
            && (classifierRoles == null || classifierRoles.isEmpty())) {
            return null;
        }

        if (hits == null || hits.isEmpty()) {
            // The fallback list holds at most one role, so element 0 is the frontmost.
            target = (IJomtPresentation) classifierRoles.get(0);
        } else {
            target = findPresentationInList(hits);
        }

        return target;
    }

    /**
     * Returns a list with at most one element: the frontmost classifier role containing the model
     * point, as chosen by PresentationUtil, or an empty list when none does.
     */
    protected List findClassifierRolesAt(MouseEvent e) {

        List targets = new ArrayList();
        List presentations = diagramView.getDiagram().getPresentations();

        double x = this.coordinateConverter.toModelX(e.getX());
        double y = this.coordinateConverter.toModelY(e.getY());

        IClassifierRolePresentation target =
            PresentationUtil.getFronterEnteredClassifierRole(presentations,
                new Pnt2d(x, y));

        if (target != null) {
            targets.add(target);
        }

        return targets;
    }

    /**
     * プレゼンテーションがClassifierRoleのものかチェックする。
     * 
     * @param presentation
     *            IUPresentation
     * @return ClassifierRoleのプレゼンテーションならtrue、そうでなければfalse
     */
    private boolean isClassifierRole(IUPresentation presentation) {

        return presentation instanceof IClassifierRolePresentation;
    }

    /**
     * このモードで生成したフィードバックをクリアする。
     */
    private void clearFeedback() {
        // The figure is removed only when both fields are set. lastPreviewRect is reset either
        // way, and the canvas is repainted even when nothing was removed.
        if (lastPreviewRect != null && previewRect != null) {
            viewManager.removeFigure(previewRect);
            previewRect = null;
        }
        lastPreviewRect = null;
        hitTester.refreshFeedback();
        hitTester.repaintCanvas();
    }
}
