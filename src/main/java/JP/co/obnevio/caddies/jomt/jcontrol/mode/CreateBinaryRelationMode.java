package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateRelationCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.event.MouseEvent;
import java.util.Collections;

import unnamed.DndCommandAction;

/**
 * Draws a relation of one kind between two boxes (a self relation when both are one). The source
 * is the supplier or parent end, clicked first; with the setting basic.change_direction_of_relation
 * it is clicked last. A target of the wrong kind ends the gesture with nothing made.
 */
public abstract class CreateBinaryRelationMode extends CreateRelationMode {
    protected abstract IBinaryRelationPresentation createPresentation();

    protected abstract CreateRelationCommand createCommand();

    /** Whether the element may be the source end. */
    protected abstract boolean isSource(UModelElement model);

    /** Whether the element may be the target end; as a source by default. */
    protected boolean isTarget(UModelElement model) {
        return isSource(model);
    }

    @Override
    public boolean isValidSource(IJomtPresentation p) {
        return p instanceof IRectPresentation && isSource(p.getModel());
    }

    @Override
    public boolean isValidTarget(IJomtPresentation p) {
        return p instanceof IRectPresentation && isTarget(p.getModel());
    }

    @Override
    public void createRelation(MouseEvent e) {
        if (isChangeDirection()) {
            IJomtPresentation first = endpoints[0];
            endpoints[0] = endpoints[1];
            endpoints[1] = first;
            Collections.reverse(points);
        }
        if (!isValidSource(endpoints[0]) || !isValidTarget(endpoints[1])) {
            return;
        }
        IBinaryRelationPresentation rel = createPresentation();
        setBendPoints(rel);
        setSourceEndSpread(rel, (IRectPresentation) endpoints[0], endpoints[1]);
        connectEnds(rel, endpoints[1], endpoints[0]);
        rel.setDepth(PresentationUtil.getMinDepth(getDiagram()) - 1);
        CreateRelationCommand command = createCommand();
        command.setRelationPresentation(rel);
        command.setSourcePresentation(endpoints[0]);
        command.setTargetPresentation(endpoints[1]);
        command.setDiagram(getDiagram());
        command.setNotifyChanges(true);
        performAction(new DndCommandAction(e.getSource(), e.getID(), command.getName(), command, e.getModifiers()));
    }
}
