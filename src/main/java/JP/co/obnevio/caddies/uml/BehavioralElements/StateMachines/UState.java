package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;

import java.util.List;

public interface UState extends UStateVertex {
    /** The live list of the internal transitions, in display order. */
    List getInternalTransition();

    void addInternalTransition(UTransition transition);

    void removeInternalTransition(UTransition transition);

    /** The live list of the classifiers-in-state that refer to this state. */
    List getInStatesInv();

    void addInStateInv(UClassifierInState classifierInState);
}
