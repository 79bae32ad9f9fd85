package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.view.swing.MouseButtons;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jutil.PresentationFinder;

import java.awt.event.MouseEvent;

import unnamed.DndCommandAction;
import unnamed.FeedbackFigure;

/**
 * Creates an element with its box where the primary button is released, inside the box under the
 * pointer when isTargetable takes it; that box is outlined while the pointer moves.
 */
public abstract class CreateClassifierMode extends DiagramMode {
    /** The box the new one goes into, or null. */
    protected IJomtPresentation targetContainer;
    protected FeedbackFigure targetHighlight = new FeedbackFigure(0, 0, 0, 0);

    protected abstract CreateClassifierCommand createCommand();

    protected abstract ILabelPresentation createPresentation();

    /** The name of the action, for the undo history. */
    protected abstract String getName();

    /** Whether a new box may go into target. */
    protected boolean isTargetable(IJomtPresentation target) {
        return false;
    }

    /** Finds the box under the pointer that takes the new one; outlines it when highlight is set. */
    protected void updateTarget(MouseEvent e, boolean highlight) {
        IJomtPresentation under = PresentationFinder.findPresentationAt(getDiagram(), null, toModelPoint(e), false);
        targetContainer = under != null && isTargetable(under) ? under : null;
        viewManager.removeFigure(targetHighlight);
        if (highlight && targetContainer != null) {
            targetHighlight.setFeedbackTarget(targetContainer);
            viewManager.addFigure(targetHighlight);
        }
    }

    /** Puts the new box with its top left corner at p. */
    protected void placePresentation(ILabelPresentation presentation, Pnt2d p) {
        presentation.setLocation(p);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        updateTarget(e, true);
        e.consume();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        e.consume();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (!MouseButtons.isPrimaryButton(e)) {
            return;
        }
        updateTarget(e, false);
        hitTester.resetCursor();
        CreateClassifierCommand command = createCommand();
        ILabelPresentation presentation = createPresentation();
        placePresentation(presentation, toModelPoint(e));
        presentation.setDepth(PresentationUtil.getMinDepth(getDiagram()) - 1);
        command.setContainer(targetContainer);
        command.setPresentation(presentation);
        command.setDiagram(getDiagram());
        command.setShiftDown(e.isShiftDown());
        performAction(new DndCommandAction(e.getSource(), e.getID(), getName(), command, e.getModifiers()));
        e.consume();
        viewManager.updateSubMode();
    }
}
