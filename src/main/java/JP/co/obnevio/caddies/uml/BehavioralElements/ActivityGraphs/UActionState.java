package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;

/** An action: a simple state of an activity graph. */
public interface UActionState extends USimpleState {
}
