package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateMessageCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;

import java.awt.event.MouseEvent;

import unnamed.DndCommandAction;

/**
 * Draws a synchronous message from the lifeline pressed to another one, level at the pressed
 * height; with Auto Reply on, its reply comes with it.
 */
public class CreateSyncMessageMode extends CreateMessageMode {
    @Override
    public boolean isValidSource(IJomtPresentation p) {
        return lifeline(p) != null;
    }

    @Override
    public boolean isValidTarget(IJomtPresentation p) {
        return lifeline(p) != null && lifeline(p) != lifeline(endpoints[0]);
    }

    @Override
    protected boolean allowsBendPoints() {
        return false;
    }

    @Override
    protected Pnt2d[] previewPoints(MouseEvent me) {
        Pnt2d[] segment = super.previewPoints(me);
        return new Pnt2d[] {new Pnt2d(segment[0].x, pressPoint.y), new Pnt2d(segment[1].x, pressPoint.y)};
    }

    @Override
    public void createRelation(MouseEvent e) {
        IClassifierRolePresentation from = lifeline(endpoints[0]);
        if (from == null || !isValidTarget(endpoints[1])) {
            return;
        }
        IClassifierRolePresentation to = lifeline(endpoints[1]);
        CreateMessageCommand command = new CreateMessageCommand();
        command.setLifelines(from, to);
        // Not above the top of either lifeline.
        command.setY(Math.max(pressPoint.y, Math.max(from.getLifelineLocY(), to.getLifelineLocY()) + 10));
        command.setReply(AppContext.frameController.isReturnMessageAutomaticMode());
        command.setDiagram(getDiagram());
        performAction(new DndCommandAction(e.getSource(), e.getID(), "CreateMessage", command, e.getModifiers()));
    }

    /** The lifeline of a role or of an activation on it, else null. */
    private static IClassifierRolePresentation lifeline(IJomtPresentation p) {
        Object owner = p instanceof IActivationPresentation ? ((IActivationPresentation) p).getFather() : p;
        return owner instanceof IClassifierRolePresentation ? (IClassifierRolePresentation) owner : null;
    }
}
