/*
 * Creates and edits attributes in the entity store and keeps both directions of each link in step.
 * These links are the owner's structural features, the type's inverse list and an association
 * end's qualifiers. setOwner and setType undo the old link before making the new one. remove runs
 * both setters with null, clears any qualifier link and then hands off to the base removal.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

public class SimpleAttribute extends SimpleModelElement {
    private UAttribute attribute;

    public SimpleAttribute(EntityStore entityStore) {
        super(entityStore);
    }

    public SimpleAttribute(EntityStore entityStore, UAttribute attribute) {
        super(entityStore, attribute);
    }

    @Override
    void setElement(UElement element) {
        attribute = (UAttribute) element;
        super.setElement(element);
    }

    /** A new attribute, owned by nothing yet. */
    public UAttribute createAttribute(UClassifier type, String name) {
        UAttribute a = new UAttribute();
        a.setNameString(name);
        entityStore.add(a);
        // setElement must come before setType, which works on the attribute field.
        setElement(a);
        setType(type);
        return a;
    }

    public void setOwner(UClassifier owner) {
        EntityStore.prepareChange(attribute);
        // When the old owner is null, this step is skipped and the attribute is only added to the
        // new owner. Setting the current owner again removes the attribute and then adds it back.
        if (attribute.getOwner() != null) {
            EntityStore.prepareChange(attribute.getOwner());
            attribute.getOwner().getStructuralFeatures().remove(attribute);
        }
        // A null owner leaves the attribute unowned.
        if (owner != null) {
            EntityStore.prepareChange(owner);
            owner.getStructuralFeatures().add(attribute);
        }
        attribute.setOwner(owner);
    }

    public void setType(UClassifier type) {
        EntityStore.prepareChange(attribute);
        retype(attribute, attribute.getType(), type);
        attribute.setType(type);
    }

    /** Moves typed from the inverse list of old to that of type; shared primitives keep none. */
    static void retype(Object typed, UClassifier old, UClassifier type) {
        // Primitives are skipped on both sides. Retyping from a primitive int to a class Foo only
        // adds typed to Foo's inverse list, and retyping from Foo to int only removes it there.
        if (old != null && !(old instanceof UPrimitive)) {
            EntityStore.prepareChange(old);
            old.getTypeInv().remove(typed);
        }
        if (type != null && !(type instanceof UPrimitive)) {
            EntityStore.prepareChange(type);
            type.getTypeInv().add(typed);
        }
    }

    public void setVisibility(UVisibilityKind visibility) {
        EntityStore.prepareChange(attribute);
        attribute.setVisibility(visibility);
    }

    @Override
    public void remove() {
        // Going through the setters prepares the old owner and the old type as well as the
        // attribute.
        setOwner(null);
        setType(null);
        if (attribute.getAssociationEnd() != null) {
            EntityStore.prepareChange(attribute.getAssociationEnd());
            attribute.getAssociationEnd().getQualifiers().remove(attribute);
            attribute.setAssociationEnd(null);
        }
        super.remove();
    }
}
