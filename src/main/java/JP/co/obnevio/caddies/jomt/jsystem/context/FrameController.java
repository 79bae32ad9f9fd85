package JP.co.obnevio.caddies.jomt.jsystem.context;

import JP.co.obnevio.caddies.jomt.jview.DiagramView;

/** The state of the main window's toggles, as commands read it. */
public class FrameController {
    /** Redraws the tree and the diagrams after a change of their looks. */
    public void refresh(boolean all) {
        WindowContext.refreshViews();
    }

    /** Whether the current diagram draws a reply with each new synchronous message (its palette toggle). */
    public boolean isReturnMessageAutomaticMode() {
        DiagramView view = WindowContext.getCurrentDiagramView();
        return view != null && Boolean.TRUE.equals(view.getProperty("return_message_automatic"));
    }
}
