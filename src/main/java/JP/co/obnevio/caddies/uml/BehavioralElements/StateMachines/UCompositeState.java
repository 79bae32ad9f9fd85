package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

/** A state that holds other vertices; a region of an orthogonal state is one too. */
public class UCompositeState extends UStateImp {
}
