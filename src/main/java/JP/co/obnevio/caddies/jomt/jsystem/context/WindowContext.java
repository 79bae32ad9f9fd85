package JP.co.obnevio.caddies.jomt.jsystem.context;

import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ManagementView;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/** The main window and the diagram view the user works in. */
public final class WindowContext {
    private static final WindowContext INSTANCE = new WindowContext();
    private static ManagementView mainWindow;
    private static DiagramView currentDiagramView;

    private WindowContext() {
    }

    public static WindowContext getInstance() {
        return INSTANCE;
    }

    public static ManagementView getMainWindow() {
        return mainWindow;
    }

    public static void setMainWindow(ManagementView window) {
        mainWindow = window;
    }

    public static DiagramView getCurrentDiagramView() {
        return currentDiagramView;
    }

    public static void setCurrentDiagramView(DiagramView view) {
        currentDiagramView = view;
    }

    /** The diagram of the current view, or null. */
    public static UDiagram getCurrentDiagram() {
        return currentDiagramView == null ? null : currentDiagramView.getDiagram();
    }
}
