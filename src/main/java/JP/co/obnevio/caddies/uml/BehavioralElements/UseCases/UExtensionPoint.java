/*
 * A model element with no members of its own.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

public class UExtensionPoint extends UModelElementImp {
}
