/*
 * Builds a new state machine whose top composite state takes every given nested vertex, then
 * creates a submachine state that refers to that machine. It places the state with a 100 by 60
 * presentation at the given location, either in the target state or in the container the base
 * finds for that presentation. Subclasses swap the state and the presentation through the two
 * factory methods, as the subactivity variant does.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jmodel.SubmachineStatePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleCompositeState;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.Set;

/**
 * Makes a submachine state at a point of the diagram, in the target state (else the one at the
 * point), with its presentation; it stands for a new machine that holds the nested states.
 */
public class CreateSubmachineStateFromDgmCommand extends CreateModelPresentationCommand {
    private UCompositeState targetState;
    /**
     * Vertices moved under the new machine's top state; each must be a UStateVertex.
     */
    private Set nestedStates;
    private Pnt2d location;

    public void setTargetState(UCompositeState targetState) {
        this.targetState = targetState;
    }

    public void setNestedStates(Set nestedStates) {
        this.nestedStates = nestedStates;
    }

    public void setLocation(Pnt2d location) {
        this.location = location;
    }

    @Override
    protected void create(JomtEntityStore store) throws IllegalModelTypeException {
        USubmachineState state = createState();
        UStateMachine machine = new UStateMachine();
        UCompositeState top = new UCompositeState();
        machine.setTop(top);
        store.add(machine);
        store.add(top);
        for (Object v : nestedStates) {
            store.add(v);
            // Each vertex is added to the store and then made a subvertex of top, one by one; an
            // empty set gives a machine with an empty top state.
            new SimpleCompositeState(store, top).addSubvertex((UStateVertex) v);
        }
        state.setSubmachine(machine);
        IRectPresentation p = createPresentation();
        p.setLocation(location);
        p.setWidth(100);
        p.setHeight(60);
        // One below the diagram's smallest depth, so the new box gets a depth that no existing
        // presentation has.
        p.setDepth(PresentationUtil.getMinDepth(diagram) - 1);
        // A preset target state wins; only when it is null is the container looked up from p,
        // whose location and size are set just above.
        place(store, state, targetState != null ? targetState : containerAt(p), p);
    }

    /**
     * Factory for the model state; a subclass overrides it to make another kind with another base
     * name.
     */
    protected USubmachineState createState() {
        USubmachineState state = new USubmachineState();
        state.setNameString(nextName("Submachine"));
        return state;
    }

    protected IRectPresentation createPresentation() {
        return new SubmachineStatePresentation();
    }
}
