package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.List;

public class UStateMachine extends UModelElementImp {
    private final List transitions = new ArrayList();
    private UState top;
    private UDiagram diagram;

    /** The state that holds every vertex of the machine. */
    public UState getTop() {
        return top;
    }

    public void setTop(UState top) {
        this.top = top;
    }

    /** The diagram that shows the machine, or null. */
    public UDiagram getDiagram() {
        return diagram;
    }

    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    /** The live list of the transitions this machine owns. */
    public List getTransitions() {
        return transitions;
    }

    public void addTransition(UTransition transition) {
        transitions.add(transition);
    }

    public void removeTransition(UTransition transition) {
        transitions.remove(transition);
    }
}
