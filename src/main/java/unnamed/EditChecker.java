package unnamed;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/** Whether the user may change a diagram. */
public final class EditChecker {
    private EditChecker() {
    }

    /** False in the read-only edition. */
    public static boolean isEditable(UDiagram diagram) {
        return !AppContext.isReadOnly();
    }
}
