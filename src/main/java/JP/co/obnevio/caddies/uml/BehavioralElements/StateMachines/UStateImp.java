/*
 * Keeps two live lists, the internal transitions and the classifiers-in-state that refer to this
 * state. Each method changes only these lists, so the caller keeps the other side in step, for
 * example with setInternalTransitionInv.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;

import java.util.ArrayList;
import java.util.List;

public class UStateImp extends UStateVertexImp implements UState {
    private final List internalTransition = new ArrayList();
    private final List inStatesInv = new ArrayList();

    @Override
    public List getInStatesInv() {
        return inStatesInv;
    }

    @Override
    public void addInStateInv(UClassifierInState classifierInState) {
        inStatesInv.add(classifierInState);
    }

    @Override
    public List getInternalTransition() {
        return internalTransition;
    }

    @Override
    public void addInternalTransition(UTransition transition) {
        // Duplicates are kept: adding one transition twice lists it twice.
        internalTransition.add(transition);
    }

    @Override
    public void removeInternalTransition(UTransition transition) {
        // Removes only the first equal entry; an absent transition is ignored.
        internalTransition.remove(transition);
    }
}
