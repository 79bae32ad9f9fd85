/*
 * The toolkit-side contract that ManagementView drives. init runs first. Then the peer supplies
 * the split panes and the desktop that ManagementView fills, and keeps the diagram tabs in step
 * through the add, remove, select and title-update calls. showJavaFxEditor and hideJavaFxEditor
 * are called when the last diagram window closes and when one opens.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.awt.Dimension;
import java.awt.Point;
import java.util.List;

import unnamed.DesktopComponent;
import unnamed.MenuBarComponent;
import unnamed.PanelComponent;
import unnamed.SplitComponent;
import unnamed.TabbedComponent;

/** The toolkit side of the main window. */
public interface ManagementViewPeer {
    void init();

    Point getLocationOnScreen();

    Dimension getSize();

    void addPresentationView(PresentationView view);

    void removePresentationView(PresentationView view);

    PresentationView getPresentationViewAt(int index);

    /**
     * ManagementView always passes false for notify when it selects a view itself.
     */
    void selectPresentationView(PresentationView view, boolean notify);

    void updatePresentationViewTitle(PresentationView view);

    void updateLookAndFeel();

    void clearMenuSelection();

    /**
     * ManagementView casts the result to DesktopArea and, through SwingComponent, to a
     * JDesktopPane, so an implementation has to return an object that fits both.
     */
    DesktopComponent getDesktop();

    TabbedComponent getTabbedPane();

    /**
     * ManagementView reads the divider location through this split pane to hide and restore the
     * project view.
     */
    SplitComponent getBaseSplitPane();

    SplitComponent getRightSplitPane();

    MenuBarComponent getMenuBar();

    void setVisible(boolean visible);

    void dispose();

    boolean isMaximized();

    void setMaximized(boolean maximized);

    PanelComponent getEditorTabPanel();

    PanelComponent getToolPanel();

    List getPresentationViews();

    void showJavaFxEditor();

    void hideJavaFxEditor();

    void replaceToolBarAction(String from, String to);
}
