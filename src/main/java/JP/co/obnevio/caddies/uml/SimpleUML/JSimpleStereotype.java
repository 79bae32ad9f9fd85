package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

public class JSimpleStereotype extends SimpleModelElement {
    private UStereotype stereotype;

    public JSimpleStereotype(EntityStore entityStore) {
        super(entityStore);
    }

    JSimpleStereotype(EntityStore entityStore, UStereotype stereotype) {
        super(entityStore, stereotype);
        this.stereotype = stereotype;
    }

    /** Takes the stereotype off the elements it extends, then out of the store. */
    @Override
    public void remove() {
        for (Object e : stereotype.getExtendedElements()) {
            EntityStore.prepareChange(e);
            ((UModelElement) e).getStereotypes().remove(stereotype);
        }
        EntityStore.prepareChange(stereotype);
        stereotype.getExtendedElements().clear();
        super.remove();
    }

    /** Creates a stereotype in the store, carried by element on both sides, and edits it. */
    public UStereotype createStereotype(UModelElement element) {
        UStereotype stereotype = new UStereotype();
        entityStore.add(stereotype);
        setElement(stereotype);
        EntityStore.prepareChange(element);
        element.getStereotypes().add(stereotype);
        stereotype.getExtendedElements().add(element);
        return stereotype;
    }
}
