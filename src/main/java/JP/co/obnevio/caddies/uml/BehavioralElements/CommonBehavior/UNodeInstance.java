package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

/** An instance of a node. */
public class UNodeInstance extends UInstance {
}
