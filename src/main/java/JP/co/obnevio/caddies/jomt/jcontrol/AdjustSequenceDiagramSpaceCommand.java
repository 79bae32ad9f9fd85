package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Inserts or removes space on a sequence diagram: messages move whole or stay, and on a vertical
 * move the lifelines that reach past the start and the activations it cuts grow with it.
 */
public class AdjustSequenceDiagramSpaceCommand extends AdjustSpaceCommand {
    @Override
    protected void moveIntersections(Collection collection, Pnt2d start, Vec2d moveVector) {
        UDiagram diagram = WindowContext.getCurrentDiagram();
        if (moveVector.y == 0 || diagram == null) {
            return;
        }
        for (IUPresentation p : diagram.getPresentations()) {
            if (movingPresentations.contains(p)) {
                continue;
            }
            if (p instanceof IClassifierRolePresentation) {
                IClassifierRolePresentation role = (IClassifierRolePresentation) p;
                if (role.getLifelineMaxY() > start.y) {
                    role.setLifelineLength(role.getLifelineLength() + moveVector.y);
                    role.updateTermination();
                }
            } else if (p instanceof IActivationPresentation) {
                IActivationPresentation a = (IActivationPresentation) p;
                if (a.getMinY() < start.y && a.getMaxY() > start.y) {
                    a.setHeight(a.getHeight() + moveVector.y);
                }
            }
        }
    }

    /** Messages keep their own heights: they move whole with the moving presentations, or stay. */
    @Override
    protected void adjustPolylines(Collection collection) {
        List others = new ArrayList();
        for (Object p : collection) {
            if (!(p instanceof IMessagePresentation)) {
                others.add(p);
            }
        }
        super.adjustPolylines(others);
    }
}
