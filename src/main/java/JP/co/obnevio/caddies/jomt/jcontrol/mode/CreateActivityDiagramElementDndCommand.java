/*
 * For each dropped element, creates a classifier-in-state typed by it, an object flow node of that
 * type, and the node's presentation, then places them through the parent's place and containerAt.
 * Each element must be a classifier, or the cast fails. Each presentation sits 60 units lower per
 * entry in created, at a depth one below the diagram's minimum.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateStateChartElementCommand;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.Set;

/** Makes, for each classifier dropped on an activity diagram, an object node of it (a classifier in no state yet), from the drop point down. */
public class CreateActivityDiagramElementDndCommand extends CreateStateChartElementCommand {
    private Set elements;
    private Pnt2d location;

    public void setElements(Set elements) {
        this.elements = elements;
    }

    public void setLocation(Pnt2d location) {
        this.location = location;
    }

    @Override
    protected void create(JomtEntityStore store) throws IllegalModelTypeException {
        // The set's iteration order decides which element lands at the drop point.
        for (Object o : elements) {
            UClassifierInState type = new UClassifierInState();
            type.setType((UClassifier) o);
            store.add(type);
            UObjectFlowState node = new UObjectFlowState();
            node.setType(type);
            ObjectFlowStatePresentation p = new ObjectFlowStatePresentation();
            // The offset is 60 times the size of created, so with two entries in it the node goes
            // 120 below the drop point.
            p.setLocation(new Pnt2d(location.x, location.y + 60 * created.size()));
            // One below the diagram's minimum depth, so the new node's depth differs from every
            // existing one.
            p.setDepth(PresentationUtil.getMinDepth(diagram) - 1);
            place(store, node, containerAt(p), p);
            p.resize();
        }
    }
}
