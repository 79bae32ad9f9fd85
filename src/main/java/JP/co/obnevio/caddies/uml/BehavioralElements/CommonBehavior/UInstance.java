package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

public class UInstance extends UModelElementImp {
}
