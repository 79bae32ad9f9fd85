/*
 * Creates and removes ER relationships and subtype relationships through one shared path. Each
 * create method fills in a new object. link then checks it, stores it, sets its namespace, records
 * it on both entities and migrates each parent primary key into the child. remove first drops the
 * foreign keys of the relationship, then unhooks it from both entities, and then runs the base
 * removal.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERRelationship;
import JP.co.obnevio.caddies.er.ERSubtypeRelationship;
import JP.co.obnevio.caddies.er.exception.ERException;
import JP.co.obnevio.caddies.er.util.ERUtilities;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import java.util.ArrayList;

/** Edits a relationship or a subtype relationship; the parent's keys migrate to the child. */
public class SimpleERRelationship extends SimpleModelElement {
    /**
     * Typed as UModelElement so that one field serves both relationship kinds. It stays null until
     * a create method or the two-argument constructor sets it.
     */
    private UModelElement relationship;

    public SimpleERRelationship(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * The argument is cast to UModelElement, so any other object fails here with a
     * ClassCastException.
     */
    public SimpleERRelationship(EntityStore entityStore, Object relationship) {
        super(entityStore, (UModelElement) relationship);
        this.relationship = (UModelElement) relationship;
    }

    public ERRelationship createERRelationship(UNamespace namespace, EREntity parent, EREntity child,
            boolean identifying) {
        // Parent and child must be set before link runs, because link reads them back from the
        // relationship.
        ERRelationship r = new ERRelationship();
        r.setIdentifying(identifying);
        r.setParent(parent);
        r.setChild(child);
        link(r, namespace);
        return r;
    }

    public ERSubtypeRelationship createERSubtypeRelationship(UNamespace namespace, EREntity supertype,
            EREntity subtype) {
        ERSubtypeRelationship r = new ERSubtypeRelationship();
        r.setSupertype(supertype);
        r.setSubtype(subtype);
        link(r, namespace);
        return r;
    }

    /** Joins both entities and migrates the keys; a cycle of identifying relationships is refused. */
    private void link(UModelElement r, UNamespace namespace) {
        EREntity parent = ERUtilities.getParent(r);
        EREntity child = ERUtilities.getChild(r);
        // The check runs before the store is touched, so a refused relationship leaves the store
        // and both entities unchanged.
        if (ERUtilities.isIdentifying(r) && ERUtilities.isIdentifyingAncestor(child, parent)) {
            throw new ERException("er.identifying_cycle.message");
        }
        relationship = r;
        entityStore.add(r);
        setElement(r);
        setNamespace(namespace);
        EntityStore.prepareChange(parent);
        parent.getChildrenRelationships().add(r);
        EntityStore.prepareChange(child);
        child.getParentRelationships().add(r);
        // Keys are migrated only after the relationship is on both entities. One migration runs
        // for each parent primary key, so a parent with none adds nothing to the child.
        for (Object key : parent.getPrimaryKeys()) {
            new SimpleERAttribute(entityStore, (ERAttribute) key).migrate(r);
        }
    }

    /** Removes the relationship with the foreign keys it put in the child. */
    @Override
    public void remove() {
        for (Object fk : new ArrayList(ERUtilities.getForeignKeys(relationship))) {
            new SimpleERAttribute(entityStore, (ERAttribute) fk).remove();
        }
        EREntity parent = ERUtilities.getParent(relationship);
        EntityStore.prepareChange(parent);
        parent.getChildrenRelationships().remove(relationship);
        EREntity child = ERUtilities.getChild(relationship);
        EntityStore.prepareChange(child);
        child.getParentRelationships().remove(relationship);
        super.remove();
    }
}
