package JP.co.obnevio.caddies.jomt.jsystem.context;

import JP.co.obnevio.caddies.golf.model.EntityStoreListener;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ManagementView;
import JP.co.obnevio.caddies.jomt.jview.PresentationView;
import JP.co.obnevio.caddies.jomt.jview.PropertyView;
import JP.co.obnevio.caddies.jomt.jview.ViewPanelSet;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.awt.Component;
import java.awt.Cursor;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** The windows of the program: the main window, its diagram windows and the current diagram. */
public class WindowContext implements EntityStoreListener {
    private static final WindowContext instance = new WindowContext();
    private static final PropertyChangeSupport listeners = new PropertyChangeSupport(instance);
    private static ManagementView mainWindow;

    public static WindowContext getInstance() {
        return instance;
    }

    public static ManagementView getMainWindow() {
        return mainWindow;
    }

    public static ManagementView getMainFrame() {
        return mainWindow;
    }

    public static void setMainWindow(ManagementView window) {
        mainWindow = window;
    }

    /** The diagram windows, in the order they were opened. */
    public static List<PresentationView> getEditors() {
        return mainWindow == null ? Collections.emptyList() : mainWindow.getEditorView().getEditors();
    }

    public static PresentationView getCurrentEditor() {
        return mainWindow == null ? null : mainWindow.getEditorView().getCurrentEditor();
    }

    public static DiagramView getCurrentDiagramView() {
        PresentationView editor = getCurrentEditor();
        return editor == null ? null : editor.getDiagramView();
    }

    public static UDiagram getCurrentDiagram() {
        DiagramView view = getCurrentDiagramView();
        return view == null ? null : view.getDiagram();
    }

    /** The main window's panels, as states an edit can reset; null without a main window. */
    public static ViewPanelSet getViewPanels() {
        return mainWindow == null ? null : new ViewPanelSet(mainWindow, getCurrentDiagramView());
    }

    public static void addListener(PropertyChangeListener listener) {
        listeners.addPropertyChangeListener(listener);
    }

    public static void removeListener(PropertyChangeListener listener) {
        listeners.removePropertyChangeListener(listener);
    }

    /** The property view of the main window. */
    public static PropertyView getPropertyContainer() {
        return mainWindow.getPropertyView();
    }

    /** True while the property view is shown in a window of its own, which this window never does. */
    public static boolean isPropertyWindow() {
        return false;
    }

    /** Shows the model's changes in the project tree and the diagram windows. */
    public static void refreshViews() {
        if (mainWindow != null) {
            mainWindow.refresh();
        }
    }

    public static void beginBusy() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public static void endBusy() {
        setCursor(Cursor.getDefaultCursor());
    }

    private static void setCursor(Cursor cursor) {
        if (mainWindow != null && mainWindow.getComponent() != null) {
            Component frame = mainWindow.getComponent().asComponent();
            frame.setCursor(cursor);
        }
    }

    @Override
    public void storeChanged(Collection<Object> entities) {
        refreshViews();
    }
}
