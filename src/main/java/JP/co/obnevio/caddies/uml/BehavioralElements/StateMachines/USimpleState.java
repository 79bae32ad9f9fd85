package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import java.util.List;

/** A state without sub-states. */
public interface USimpleState extends UState {
    /** The live list of the business risks attached to this state. */
    List getRisks();
}
