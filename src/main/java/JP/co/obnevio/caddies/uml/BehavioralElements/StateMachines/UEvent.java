package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

/** The trigger of a transition; its name is the event text. */
public class UEvent extends UModelElementImp {
}
