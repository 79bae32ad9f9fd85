package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/** The model element the user has chosen in the project view. */
public class SelectedElementSource {
    private static final SelectedElementSource instance = new SelectedElementSource();

    public static SelectedElementSource getInstance() {
        return instance;
    }

    /** Tells the window that the elements of store changed, before they are committed. */
    public static void storeChanged(EntityStore store) {
        AppContext.WindowContext.storeChanged(store.getAllEntities());
    }

    /** The element selected in the project tree, or null. */
    public UModelElement getSelectedElement() {
        return AppContext.WindowContext.getMainWindow() == null ? null
            : AppContext.WindowContext.getMainWindow().getSidePane().getProjectTreePart().getSelectedElement();
    }
}
