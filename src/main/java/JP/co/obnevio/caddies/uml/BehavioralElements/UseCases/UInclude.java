/*
 * A model element marked as a URelationship, with no members of its own.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;

public class UInclude extends UModelElementImp implements URelationship {
}
