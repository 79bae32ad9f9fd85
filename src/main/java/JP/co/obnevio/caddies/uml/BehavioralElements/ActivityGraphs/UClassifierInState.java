package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;

import java.util.ArrayList;
import java.util.List;

/** A classifier in given states. */
public class UClassifierInState extends UClassifierImp {
    private UClassifier type;
    private final List inStates = new ArrayList();

    /** The classifier it is a state of. */
    public UClassifier getType() {
        return type;
    }

    public void setType(UClassifier type) {
        this.type = type;
    }

    /** The live list of the states it is in. */
    public List getInStates() {
        return inStates;
    }

    public void addInState(UState state) {
        inStates.add(state);
    }
}
