package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;

/** A comment forgets the annotated elements that are not in the project. */
public class CorrectModelForCommentAnnotatedElementCommand extends CorrectModelCommand {
    @Override
    protected void correct(JomtEntityStore store) {
        for (UComment c : all(store, UComment.class)) {
            c.getAnnotatedElements().removeIf(e -> !store.contains(e));
        }
    }
}
