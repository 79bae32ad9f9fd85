package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstance;

/** An instance of a classifier. */
public class UObject extends UInstance {
}
