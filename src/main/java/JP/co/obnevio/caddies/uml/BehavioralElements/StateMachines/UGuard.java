package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

/** The guard of a transition; its name is the condition text. */
public class UGuard extends UModelElementImp {
}
