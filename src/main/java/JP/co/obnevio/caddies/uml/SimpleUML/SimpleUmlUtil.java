package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UEvent;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UGuard;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

/** Gives the editor that matches an element's type, working on the store set last. */
public final class SimpleUmlUtil {
    private static EntityStore entityStore;

    private SimpleUmlUtil() {
    }

    public static void setEntityStore(EntityStore store) {
        entityStore = store;
    }

    public static SimpleUml getSimpleUml(UElement element) {
        if (element == null) {
            return null;
        }
        if (element instanceof UTransition) {
            return new SimpleTransition(entityStore, (UTransition) element);
        }
        if (element instanceof UEvent) {
            return new SimpleEvent(entityStore, (UEvent) element);
        }
        if (element instanceof UGuard) {
            return new SimpleGuard(entityStore, (UGuard) element);
        }
        if (element instanceof UAction) {
            return new SimpleAction(entityStore, (UAction) element);
        }
        if (element instanceof UComment) {
            return new SimpleComment(entityStore, (UComment) element);
        }
        if (element instanceof UTaggedValue) {
            return new SimpleTaggedValue(entityStore, (UTaggedValue) element);
        }
        return new SimpleModelElement(entityStore, element);
    }
}
