/*
 * A model element with no members of its own.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

public class UMessage extends UModelElementImp {
}
