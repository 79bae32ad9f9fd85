/*
 * Supplies the creation step of the state-chart command base: a new stub state and the preset
 * presentation are handed to place, with the submachine state as container. Both setters must run
 * before the base calls create.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IStubStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStubState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

/** Makes a stub state in a submachine state, with the given presentation. */
public class CreateStubStateCommand extends CreateStateChartElementCommand {
    private IStubStatePresentation presentation;
    private USubmachineState submachineState;

    public void setPresentation(IStubStatePresentation presentation) {
        this.presentation = presentation;
    }

    public void setSubmachineState(USubmachineState submachineState) {
        this.submachineState = submachineState;
    }

    /**
     * Nothing is checked here; a null submachine state or presentation is passed on to place as
     * is.
     */
    @Override
    protected void create(JomtEntityStore store) throws IllegalModelTypeException {
        place(store, new UStubState(), submachineState, presentation);
    }
}
