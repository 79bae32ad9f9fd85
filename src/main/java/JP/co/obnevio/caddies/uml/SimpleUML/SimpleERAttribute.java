/*
 * Creates and removes ER attributes and keeps primary and foreign keys in step across
 * relationships. Creating a primary key calls migrate for each child relationship of the owner.
 * migrate adds a foreign key to the child entity with the same name and type, which is itself a
 * primary key when the relationship is identifying. Because migrate goes through
 * createERAttribute, such a key migrates on to the next level of children. remove works the other
 * way: it removes every foreign key that refers to the attribute first, then unlinks the attribute
 * from its own key, from its parent relationships and from its owner.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.exception.ERException;
import JP.co.obnevio.caddies.er.util.ERUtilities;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

import java.util.ArrayList;
import java.util.List;

/** Edits an ER attribute; a primary key migrates to the children as foreign keys. */
public class SimpleERAttribute extends SimpleModelElement {
    private ERAttribute attribute;

    public SimpleERAttribute(EntityStore entityStore) {
        super(entityStore);
    }

    public SimpleERAttribute(EntityStore entityStore, ERAttribute attribute) {
        super(entityStore, attribute);
        this.attribute = attribute;
    }

    /** Adds an attribute to owner; a name that is empty or that owner already has is refused. */
    public ERAttribute createERAttribute(EREntity owner, String name, UClassifier type, boolean primaryKey) {
        // The name is trimmed before it is checked and stored. A null or blank name fails before
        // anything is added, and " a " clashes with an existing "a".
        if (name == null || name.trim().isEmpty()) {
            throw new ERException("er.empty_name.message");
        }
        if (owner.getAttribute(name.trim()) != null) {
            throw new ERException("er.duplicate_attribute_name.message");
        }
        attribute = new ERAttribute();
        attribute.setNameString(name.trim());
        attribute.setType(type);
        attribute.setPrimaryKey(primaryKey);
        entityStore.add(attribute);
        setElement(attribute);
        EntityStore.prepareChange(owner);
        owner.getStructuralFeatures().add(attribute);
        attribute.setOwner(owner);
        if (primaryKey) {
            // Only primary keys migrate; any other attribute stays in its owner.
            for (Object r : owner.getChildrenRelationships()) {
                migrate(r);
            }
        }
        return attribute;
    }

    /** Adds to the child of relationship a foreign key that refers to this key. */
    void migrate(Object relationship) {
        SimpleERAttribute fk = new SimpleERAttribute(entityStore);
        // The child's new key takes this key's trimmed name and type. If the child already has an
        // attribute of that name, this call throws ERException.
        fk.createERAttribute(ERUtilities.getChild(relationship), attribute.getNameString(), attribute.getType(),
                ERUtilities.isIdentifying(relationship));
        // createERAttribute sets fk.attribute, so it holds the new foreign key.
        ERAttribute foreignKey = fk.attribute;
        foreignKey.setReferencedKey(attribute);
        EntityStore.prepareChange(attribute);
        attribute.getReferencedForeignKeys().add(foreignKey);
        EntityStore.prepareChange(relationship);
        ERUtilities.getForeignKeys(relationship).add(foreignKey);
    }

    /** Removes the attribute and, down the children, the foreign keys that refer to it. */
    @Override
    public void remove() {
        // The list is copied because each nested remove takes its own foreign key out of this
        // list, through the referenced-key step below.
        for (Object fk : new ArrayList(attribute.getReferencedForeignKeys())) {
            new SimpleERAttribute(entityStore, (ERAttribute) fk).remove();
        }
        ERAttribute key = attribute.getReferencedKey();
        if (key != null) {
            EntityStore.prepareChange(key);
            key.getReferencedForeignKeys().remove(attribute);
        }
        EREntity owner = attribute.getOwner();
        if (owner != null) {
            // A foreign key sits in the list of a relationship where its owner is the child. Each
            // list that holds this attribute is prepared and then updated.
            for (Object r : owner.getParentRelationships()) {
                List fks = ERUtilities.getForeignKeys(r);
                if (fks.contains(attribute)) {
                    EntityStore.prepareChange(r);
                    fks.remove(attribute);
                }
            }
            EntityStore.prepareChange(owner);
            owner.getStructuralFeatures().remove(attribute);
        }
        // The attribute's own references are cleared last, after every list that pointed to it has
        // been updated.
        EntityStore.prepareChange(attribute);
        attribute.setOwner(null);
        attribute.setReferencedKey(null);
        super.remove();
    }
}
