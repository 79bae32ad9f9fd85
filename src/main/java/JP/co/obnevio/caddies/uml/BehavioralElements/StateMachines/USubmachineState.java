package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

public class USubmachineState extends UCompositeState {
}
