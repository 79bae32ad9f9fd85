/*
 * A classifier with nothing added to UClassifierImp.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;

public class USignal extends UClassifierImp {
}
