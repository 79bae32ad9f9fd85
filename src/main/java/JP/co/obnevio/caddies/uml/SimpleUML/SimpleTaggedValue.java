/*
 * Removes tagged values, unlinking each one from its owner on both sides. remove does not call the
 * base removal, so namespace, stereotype and dependency handling is skipped.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

public class SimpleTaggedValue extends SimpleModelElement {
    private final UTaggedValue taggedValue;

    public SimpleTaggedValue(EntityStore entityStore, UTaggedValue taggedValue) {
        super(entityStore, taggedValue);
        this.taggedValue = taggedValue;
    }

    /** Takes the tagged value off its element, on both sides, and out of the store. */
    @Override
    public void remove() {
        UModelElement owner = taggedValue.getTaggedModelElement();
        // A tagged value with no owner still has its own link cleared and still leaves the store.
        if (owner != null) {
            EntityStore.prepareChange(owner);
            owner.getTaggedValues().remove(taggedValue);
        }
        EntityStore.prepareChange(taggedValue);
        taggedValue.setTaggedModelElement(null);
        entityStore.remove(taggedValue);
    }
}
