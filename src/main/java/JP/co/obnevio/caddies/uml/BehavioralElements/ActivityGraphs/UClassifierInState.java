package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;

public class UClassifierInState extends UClassifierImp {
}
