/*
 * Ties a diagram to one state machine through a plain field.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/** A diagram of a state machine. */
public class UStateChartDiagram extends UDiagram {
    private UStateMachine stateMachine;

    public UStateChartDiagram() {
        this("StateChart Diagram");
    }

    /**
     * For subclasses that name their own type; UActivityDiagram passes "Activity Diagram".
     */
    protected UStateChartDiagram(String diagramType) {
        super(diagramType);
    }

    public UStateMachine getStateMachine() {
        return stateMachine;
    }

    /**
     * Sets only this side; the machine's own diagram field is left as it was.
     */
    public void setStateMachine(UStateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }
}
