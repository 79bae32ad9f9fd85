/*
 * Wraps one ER entity for editing. createEREntity makes a new entity and stores it. remove takes
 * down every relationship and owned attribute of the entity before the base class takes the entity
 * out of the store.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.exception.ERException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import java.util.ArrayList;

public class SimpleEREntity extends SimpleModelElement {
    /**
     * Only the two-argument constructor or createEREntity sets this field. An editor built from
     * the store alone must call createEREntity before remove.
     */
    private EREntity entity;

    public SimpleEREntity(EntityStore entityStore) {
        super(entityStore);
    }

    public SimpleEREntity(EntityStore entityStore, EREntity entity) {
        super(entityStore, entity);
        this.entity = entity;
    }

    /** Creates an entity named name in namespace; an empty name is refused. */
    public EREntity createEREntity(UNamespace namespace, String name) {
        // Names that are only whitespace count as empty, so "  " is refused, while " Order " is
        // stored as "Order".
        if (name == null || name.trim().isEmpty()) {
            throw new ERException("er.empty_name.message");
        }
        entity = new EREntity();
        entity.setNameString(name.trim());
        entityStore.add(entity);
        setElement(entity);
        setNamespace(namespace);
        return entity;
    }

    /** Removes the entity with its relationships and attributes. */
    @Override
    public void remove() {
        // The loops run over copies because SimpleERRelationship.remove takes each relationship
        // out of these same lists.
        for (Object r : new ArrayList(entity.getParentRelationships())) {
            new SimpleERRelationship(entityStore, r).remove();
        }
        for (Object r : new ArrayList(entity.getChildrenRelationships())) {
            new SimpleERRelationship(entityStore, r).remove();
        }
        for (Object a : new ArrayList(entity.getOwnedAttributes())) {
            new SimpleERAttribute(entityStore, (ERAttribute) a).remove();
        }
        super.remove();
    }
}
