package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;

public class UClassifierRole extends UClassifierImp {
}
