/*
 * Resolves which end is the source and which the target, and creates the transition in the state
 * machine of the diagram, which must be a UStateChartDiagram. It then stores the presentation,
 * binds it to the transition and links its two end presentations. The presentation is recorded in
 * created here, not through a call to place.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITransitionPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jmodel.TransitionPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleStateChartDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTransition;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

/** Makes a transition of the diagram's machine from source to target (the other way when reversed), drawn by the base presentation if one is given. */
public class CreateTransitionCommand extends CreateStateChartElementCommand {
    private IJomtPresentation source;
    private IJomtPresentation target;
    private ITransitionPresentation baseTransition;
    private boolean reversed;

    public void setSource(IJomtPresentation source) {
        this.source = source;
    }

    public void setTarget(IJomtPresentation target) {
        this.target = target;
    }

    public void setBaseTransition(ITransitionPresentation baseTransition) {
        this.baseTransition = baseTransition;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    @Override
    protected void create(JomtEntityStore store) throws IllegalModelTypeException {
        // With reversed true the two ends swap: dragging from A to B yields a transition from B to
        // A.
        IJomtPresentation from = reversed ? target : source;
        IJomtPresentation to = reversed ? source : target;
        ITransitionPresentation p = baseTransition;
        // Only a new presentation gets a depth, one below the diagram's smallest; a given base
        // presentation keeps its own.
        if (p == null) {
            p = new TransitionPresentation();
            p.setDepth(PresentationUtil.getMinDepth(diagram) - 1);
        }
        // Both end presentations must show UStateVertex models; the array holds the from vertex
        // first and the to vertex second.
        UTransition transition = new SimpleTransition(store).createTransition(((UStateChartDiagram) diagram).getStateMachine(),
            new UStateVertex[] {(UStateVertex) from.getModel(), (UStateVertex) to.getModel()});
        store.add(p);
        new SimpleStateChartDiagram(store, diagram).addPresentation(p, transition);
        // The ends are set after the presentation is bound to the transition on the diagram.
        p.setSourcePresentation(from);
        p.setTargetPresentation(to);
        created.add(p);
    }
}
