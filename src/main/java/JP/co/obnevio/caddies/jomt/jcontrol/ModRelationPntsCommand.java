/*
 * Rewires a transition presentation: create, called with the store, points the presentation and
 * the UML transition at the new source and target vertices where these were set, then sets both
 * end points on the diagram.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITransitionPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTransition;

/** Moves an end of a transition to another vertex, in the model and on the diagram, and places its ends. */
public class ModRelationPntsCommand extends CreateStateChartElementCommand {
    private IJomtPresentation newSource;
    private IJomtPresentation newTarget;
    private ITransitionPresentation relation;
    /**
     * Holds source x and y, then target x and y; ends that were not set stay at 0.
     */
    private double[] ends = new double[4];

    public void setNewSource(IJomtPresentation newSource) {
        this.newSource = newSource;
    }

    public void setNewTarget(IJomtPresentation newTarget) {
        this.newTarget = newTarget;
    }

    public void setRelation(ITransitionPresentation relation) {
        this.relation = relation;
    }

    public void setSourceEnd(double x, double y) {
        ends[0] = x;
        ends[1] = y;
    }

    public void setTargetEnd(double x, double y) {
        ends[2] = x;
        ends[3] = y;
    }

    @Override
    protected void create(JomtEntityStore store) {
        SimpleTransition transition = new SimpleTransition(store, (UTransition) relation.getModel());
        // A null new source keeps the current one; the model is cast to UStateVertex, so the new
        // presentation must show a state vertex.
        if (newSource != null) {
            relation.setSourcePresentation(newSource);
            transition.setSource((UStateVertex) newSource.getModel());
        }
        if (newTarget != null) {
            relation.setTargetPresentation(newTarget);
            transition.setTarget((UStateVertex) newTarget.getModel());
        }
        // Ends are set in every case, even when neither vertex changed.
        relation.setSourceEnd(ends[0], ends[1]);
        relation.setTargetEnd(ends[2], ends[3]);
    }
}
