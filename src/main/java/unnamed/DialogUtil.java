package unnamed;

import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;

/** Readies a window for a modal dialog. */
public final class DialogUtil {
    private DialogUtil() {
    }

    /** Ends an edit in place in the current diagram, so that the dialog works on a settled model. */
    public static void prepare(ComponentHolder parent) {
        DiagramView view = WindowContext.getCurrentDiagramView();
        if (view != null) {
            view.stopEditing();
        }
    }
}
