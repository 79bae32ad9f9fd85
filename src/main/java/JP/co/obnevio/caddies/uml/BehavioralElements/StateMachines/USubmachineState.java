package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

public class USubmachineState extends UCompositeState {
    private UStateMachine submachine;

    /** The machine this state stands for, or null. */
    public UStateMachine getSubmachine() {
        return submachine;
    }

    public void setSubmachine(UStateMachine submachine) {
        this.submachine = submachine;
    }
}
