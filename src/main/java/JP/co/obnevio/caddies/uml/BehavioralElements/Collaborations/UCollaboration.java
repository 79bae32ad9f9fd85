/*
 * A classifier with nothing added to UClassifierImp.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;

public class UCollaboration extends UClassifierImp {
}
