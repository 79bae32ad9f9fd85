/*
 * Wraps one comment so that an annotated element can be unlinked, preparing the comment first;
 * only the comment's own list changes.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/** Edits a comment (a note) and what it annotates. */
public class SimpleComment extends SimpleModelElement {
    private final UComment comment;

    public SimpleComment(EntityStore entityStore, UComment comment) {
        super(entityStore, comment);
        this.comment = comment;
    }

    public void removeAnnotatedElement(UModelElement element) {
        EntityStore.prepareChange(comment);
        comment.getAnnotatedElements().remove(element);
    }
}
