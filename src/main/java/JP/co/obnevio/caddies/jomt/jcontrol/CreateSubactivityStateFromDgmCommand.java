package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubactivityStatePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.USubactivityState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;

/** Makes a subactivity state at a point of an activity diagram; it stands for a new activity that holds the nested states. */
public class CreateSubactivityStateFromDgmCommand extends CreateSubmachineStateFromDgmCommand {
    @Override
    protected USubmachineState createState() {
        USubmachineState state = new USubactivityState();
        state.setNameString(nextName("Activity"));
        return state;
    }

    @Override
    protected IRectPresentation createPresentation() {
        return new SubactivityStatePresentation();
    }
}
