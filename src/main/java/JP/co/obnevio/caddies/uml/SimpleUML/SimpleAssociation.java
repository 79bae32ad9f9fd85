/*
 * Creates and removes an association together with its ends in the entity store. setElement keeps
 * the typed field in step with the base class. Creation builds one end per classifier and links
 * each end into that classifier's association-end list. Removal undoes those links, removes each
 * end's qualifiers and then the end, and removes the association last. Objects already in the
 * store are passed to EntityStore.prepareChange before their lists change.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

public class SimpleAssociation extends SimpleModelElement {
    private UAssociation association;

    public SimpleAssociation(EntityStore entityStore) {
        super(entityStore);
    }

    public SimpleAssociation(EntityStore entityStore, UAssociation association) {
        super(entityStore, association);
    }

    @Override
    void setElement(UElement element) {
        association = (UAssociation) element;
        super.setElement(element);
    }

    /** A new association with one end at each classifier, in the namespace of the first. */
    public UAssociation createAssociation(UClassifier[] types) {
        UAssociation a = new UAssociation();
        entityStore.add(a);
        setElement(a);
        // types must not be empty, and only the first classifier decides the namespace: a link
        // from a class in package P to one in Q goes into P.
        setNamespace(types[0].getNamespace());
        for (UClassifier type : types) {
            UAssociationEnd end = new UAssociationEnd();
            end.setAssociation(a);
            end.setType(type);
            entityStore.add(end);
            a.getConnections().add(end);
            // The classifier already exists, so it is prepared before its end list changes.
            EntityStore.prepareChange(type);
            type.getAssociationEnds().add(end);
        }
        return a;
    }

    @Override
    public void remove() {
        for (Object o : association.getConnections()) {
            UAssociationEnd end = (UAssociationEnd) o;
            EntityStore.prepareChange(end.getType());
            end.getType().getAssociationEnds().remove(end);
            // The qualifiers are copied because SimpleAttribute.remove takes each one off this
            // end's qualifier list during the loop.
            for (Object q : end.getQualifiers().toArray()) {
                new SimpleAttribute(entityStore, (UAttribute) q).remove();
            }
            new SimpleModelElement(entityStore, end).remove();
        }
        super.remove();
    }
}
