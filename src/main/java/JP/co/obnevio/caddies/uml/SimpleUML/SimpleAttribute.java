package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttributeImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

public class SimpleAttribute extends SimpleModelElement {
    private UAttribute attribute;

    public SimpleAttribute(EntityStore entityStore) {
        super(entityStore);
    }

    public SimpleAttribute(EntityStore entityStore, UAttribute attribute) {
        super(entityStore, attribute);
        this.attribute = attribute;
    }

    /** Creates an attribute of type named name, owned by no classifier yet. */
    public UAttribute createAttribute(UClassifier type, String name) {
        attribute = new UAttributeImp();
        attribute.setNameString(name);
        attribute.setType(type);
        entityStore.add(attribute);
        setElement(attribute);
        return attribute;
    }

    public void setType(UClassifier type) {
        EntityStore.prepareChange(attribute);
        attribute.setType(type);
    }

    /** Moves the attribute to owner (null detaches), on both sides. */
    public void setOwner(UClassifier owner) {
        EntityStore.prepareChange(attribute);
        if (attribute.getOwner() != null) {
            EntityStore.prepareChange(attribute.getOwner());
            attribute.getOwner().getStructuralFeatures().remove(attribute);
        }
        if (owner != null) {
            EntityStore.prepareChange(owner);
            owner.getStructuralFeatures().add(attribute);
        }
        attribute.setOwner(owner);
    }

    @Override
    public void remove() {
        setOwner(null);
        super.remove();
    }
}
