/*
 * Creates a composite state named by nextName("State") and hands it, its parent state and the
 * preset presentation to the inherited place step.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

/** Makes a composite state with the given presentation, in the parent state (the machine's top when none). */
public class CreateCompositeStateCommand extends CreateStateChartElementCommand {
    private ICompositeStatePresentation presentation;
    private UCompositeState parentState;

    public void setPresentation(ICompositeStatePresentation presentation) {
        this.presentation = presentation;
    }

    public void setParentState(UCompositeState parentState) {
        this.parentState = parentState;
    }

    @Override
    protected void create(JomtEntityStore store) throws IllegalModelTypeException {
        UCompositeState state = new UCompositeState();
        state.setNameString(nextName("State"));
        // With no parent set, the diagram must be a UStateChartDiagram whose state machine's top
        // is a UCompositeState; otherwise the casts fail.
        UCompositeState parent = parentState != null ? parentState
            : (UCompositeState) ((UStateChartDiagram) diagram).getStateMachine().getTop();
        // Placement in the store and on the diagram is left to the inherited place method.
        place(store, state, parent, presentation);
    }
}
