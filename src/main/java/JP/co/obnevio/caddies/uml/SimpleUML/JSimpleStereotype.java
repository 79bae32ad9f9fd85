package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

public class JSimpleStereotype extends SimpleModelElement {
    public JSimpleStereotype(EntityStore entityStore) {
        super(entityStore);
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
