/*
 * A UInstance with no members of its own, told apart only by its class.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

public class UComponentInstance extends UInstance {
}
