package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;

/** Edits a link end: its name is the role its instance plays. */
public class SimpleLinkEnd extends SimpleModelElement {
    public SimpleLinkEnd(EntityStore entityStore, ULinkEnd end) {
        super(entityStore, end);
    }
}
