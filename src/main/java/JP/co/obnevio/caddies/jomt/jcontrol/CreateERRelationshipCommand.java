package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleERRelationship;

/** Makes the target entity a child of the source one, in the parent's namespace; the parent's keys migrate to it. */
public class CreateERRelationshipCommand extends CreateRelationCommand {
    @Override
    protected UModelElement createModelElement(EntityStore store) {
        EREntity parent = (EREntity) (sourceModel != null ? sourceModel : getSourceModel());
        EREntity child = (EREntity) (targetModel != null ? targetModel : getTargetModel());
        return create(new SimpleERRelationship(store), parent, child);
    }

    /** A relationship that is not identifying: the foreign keys are plain attributes of the child. */
    protected UModelElement create(SimpleERRelationship simple, EREntity parent, EREntity child) {
        return simple.createERRelationship(parent.getNamespace(), parent, child, false);
    }
}
