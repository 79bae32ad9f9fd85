package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.util.ExObservable;

/** Steps every new model element goes through. */
public final class ModelElementUtil {
    private ModelElementUtil() {
    }

    /** Tells the namespace that shows a new element (null: none) that it has it. */
    public static void afterCreate(UModelElement element) {
        if (element != null && element.getNamespace() instanceof ExObservable) {
            ExObservable ns = (ExObservable) element.getNamespace();
            ns.setChanged();
            ns.notifyObservers(element);
        }
    }
}
