package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;

/** A state that runs another activity; on a data-flow diagram, a process. */
public class USubactivityState extends USubmachineState {
}
