/*
 * Draws a mind-map edge line and keeps a reference to the parent topic it leaves from, swapping
 * that reference when the topic is replaced by a copy. setStyles replaces the whole style map
 * instead of merging into it.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Map;

/** The line from a parent topic to a child topic of a mind map. */
public class MMEdgePresentation extends PathPresentation implements IMMEdgePresentation {
    private IMMTopicPresentation parentTopic;

    @Override
    public void resetPReference(IUPresentation orig, IUPresentation copy) {
        super.resetPReference(orig, copy);
        // The parent is swapped only when it is exactly orig.
        if (parentTopic == orig) {
            parentTopic = (IMMTopicPresentation) copy;
        }
    }

    @Override
    public IMMTopicPresentation getParentTopic() {
        return parentTopic;
    }

    @Override
    public void setParentTopic(IMMTopicPresentation topic) {
        EntityStore.prepareChange(this);
        parentTopic = topic;
    }

    @Override
    public void setStyles(Map<String, String> styles) {
        EntityStore.prepareChange(this);
        // Clearing first drops keys that are absent from the new styles. Without it, old entries
        // would remain next to the new ones.
        getStyleMap().clear();
        getStyleMap().putAll(styles);
    }
}
