package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

/** A stub state: where a transition enters or leaves a state inside the machine of a submachine state. */
public class UStubState extends UStateVertexImp {
}
