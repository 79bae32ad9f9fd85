/*
 * Keeps the parent command's way of reading the two ends and replaces only the creation step with
 * a subtype link, made in the supertype's namespace.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleERRelationship;

/** Makes the target entity a subtype of the source one. */
public class CreateERSubtypeRelationshipCommand extends CreateERRelationshipCommand {
    @Override
    protected UModelElement create(SimpleERRelationship simple, EREntity supertype, EREntity subtype) {
        return simple.createERSubtypeRelationship(supertype.getNamespace(), supertype, subtype);
    }
}
