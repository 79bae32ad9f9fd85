/*
 * A simple state that adds nothing to USimpleStateImp.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleStateImp;

public class UActionStateImp extends USimpleStateImp implements UActionState {
}
