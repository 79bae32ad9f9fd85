/*
 * Builds the main window through a peer from the widget factory, puts the project view on the left
 * of the base split pane, and sends window closing to the Exit action. Diagram windows live in the
 * EditorView's editor list. showDiagram opens or reuses a PresentationView, and internal-frame
 * listeners keep the current editor and the peer's tabs in step through selectPresentationView and
 * removePresentationView. setEditorView must be called before setProject, refresh or showDiagram,
 * because they use editorView directly. The menu configuration is loaded once and shared by every
 * instance.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.util.MenuCreator;
import JP.co.obnevio.caddies.golf.util.PreferenceStore;
import JP.co.obnevio.caddies.golf.view.swing.ViewOwner;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.DirectEditingMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.IconButtonMode;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.ProductInfo;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities2;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JSplitPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import unnamed.ActionButton;
import unnamed.DesktopArea;
import unnamed.SwingComponent;

/** The main window: menus and tool bar, the project view, and the diagram windows with their tabs. */
public class ManagementView extends ViewOwner {
    /**
     * Static cache filled on the first getMenuConfig call; every instance and every MenuCreator
     * built in showDiagram read the same Properties.
     */
    private static Properties menuConfig;
    private final ActionManager actionManager = new ActionManager();
    private final ProjectView projectView = new ProjectView();
    private EditorView editorView;
    /**
     * The width the project view gets back when it is shown again. It starts from the
     * configuration and is updated each time showHideProjectView hides the view.
     */
    private int projectViewWidth;

    public ManagementView() {
        super(AppContext.widgetFactory.createManagementViewPeer());
        // The peer is initialised before the split pane is fetched from it below.
        getPeer().init();
        projectViewWidth = AppContext.AppConfig.getIntWithDefault("jude.projectView.width");
        JSplitPane base = (JSplitPane) ((SwingComponent) getPeer().getBaseSplitPane()).asComponent();
        // Without a base split pane, neither the project view nor the close listener is installed.
        if (base != null) {
            base.setLeftComponent(projectView.getComponent().asComponent());
            base.setDividerLocation(projectViewWidth);
            getFrame().addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    // Closing the frame runs a fresh Exit action, so the exit steps of that action
                    // also apply to the window's close box.
                    new ActionButton("Exit").actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, null));
                }
            });
        }
    }

    /** The menus, popups, tool bar and palettes, from the menu resource. */
    public static Properties getMenuConfig() {
        // The resource is read only on the first call; later calls return the same object.
        if (menuConfig == null) {
            menuConfig = new PreferenceStore("/JP/co/obnevio/caddies/jomt/resource/menu.properties").getProperties();
        }
        return menuConfig;
    }

    public ManagementViewPeer getPeer() {
        return (ManagementViewPeer) peer;
    }

    private JFrame getFrame() {
        // Null when no component exists yet; updateTitle checks for this before setting the title.
        return getComponent() == null ? null : (JFrame) getComponent().asComponent();
    }

    public void setEditorView(EditorView editorView) {
        this.editorView = editorView;
    }

    public EditorView getEditorView() {
        return editorView;
    }

    public ActionManager getActionManager() {
        return actionManager;
    }

    /** Makes the actions that only keys reach. */
    public void prepareActions() {
        // computeIfAbsent keeps an action already registered under either name and only creates
        // the ones that are missing, before update refreshes them all.
        for (String name : new String[] {"ModelValidation", "CollectAllProperties"}) {
            actionManager.getActions().computeIfAbsent(name, ActionButton::new);
        }
        actionManager.update();
    }

    public Action getAction(String name) {
        return actionManager.getActions().get(name);
    }

    public void propertyChange(PropertyChangeEvent evt) {
    }

    public ProjectView getSidePane() {
        return projectView;
    }

    public PropertyView getPropertyView() {
        return projectView.getPropertyView();
    }

    public DesktopArea getDesktopArea() {
        return (DesktopArea) getPeer().getDesktop();
    }

    /** Shows the window, then lays the project view out from the saved divider places. */
    public void show() {
        getPeer().setVisible(true);
        projectView.getPeer().restoreDividerLocations();
        JomtUtilities.updateCustomizeToolBar();
    }

    /** Shows project: its tree, no diagram windows, its file in the title. */
    public void setProject(Project project) {
        // Iterates over a copy because dispose fires internalFrameClosed, which calls
        // removePresentationView and removes the view from the live list. Looping over the live
        // list while it shrinks would throw ConcurrentModificationException.
        for (PresentationView v : new ArrayList<>(editorView.getEditors())) {
            v.getInternalFrame().dispose();
        }
        projectView.setProject(project);
        updateTitle();
    }

    /** The product's name and the current project's file name. */
    public void updateTitle() {
        JFrame frame = getFrame();
        Project project = ProjectContext.getCurrentProject();
        if (frame != null) {
            // Example: for a document at /work/shop.model the title becomes the product name plus
            // " - shop.model". With no project, or an unsaved one with no path, only the product
            // name is shown.
            String file = project == null ? null : project.doc.getFilePath();
            frame.setTitle(ProductInfo.getProductName() + (file == null ? "" : " - " + new File(file).getName()));
        }
    }

    /** Shows the model's changes in the tree and the diagram windows. */
    public void refresh() {
        projectView.getProjectTreePart().refresh();
        // Each diagram is redrawn and its tab title updated, and the actions are updated last so
        // their enabled state reflects the refreshed model.
        for (PresentationView v : editorView.getEditors()) {
            v.getDiagramView().refresh();
            getPeer().updatePresentationViewTitle(v);
        }
        actionManager.update();
    }

    /** Brings the diagram's window to the front, opening it (maximized, with its kind's modes and palette) if needed. */
    public PresentationView showDiagram(UDiagram diagram) {
        // Diagrams are matched by identity, so a diagram already open is brought forward instead
        // of getting a second window.
        for (PresentationView v : editorView.getEditors()) {
            if (v.getDiagramView().getDiagram() == diagram) {
                selectPresentationView(v);
                return v;
            }
        }
        // A new creator per window, but every window shares the one action map, so popup and
        // palette entries reuse the same Action objects.
        MenuCreator creator = new MenuCreator(getMenuConfig());
        creator.setActions(actionManager.getActions());
        DiagramView diagramView = new DiagramView(diagram);
        diagramView.setPopupMenu(creator.createPopupMenu("diagramview.popup"));
        JomtUtilities2.setDnDMode(diagramView);
        diagramView.addMode(new IconButtonMode());
        diagramView.addMode(new DirectEditingMode(null));
        PresentationView view = new PresentationView(diagramView,
                creator.createToolBar("palette." + diagram.getDiagramType().replace(' ', '_')));
        // Registered before the frame is shown, so an activation event during showing already
        // finds the view in the editor list.
        editorView.getEditors().add(view);
        JInternalFrame frame = view.getInternalFrame();
        frame.addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameActivated(InternalFrameEvent e) {
                selectPresentationView(view);
            }

            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                removePresentationView(view);
            }
        });
        JDesktopPane desktop = (JDesktopPane) ((SwingComponent) getPeer().getDesktop()).asComponent();
        desktop.add(frame);
        frame.setVisible(true);
        // Maximizing comes after the frame is on the desktop and visible. Then the peer gets its
        // tab, the JavaFX editor is hidden because a diagram window now exists, and the view
        // becomes current.
        view.setMaximized(true);
        getPeer().addPresentationView(view);
        getPeer().hideJavaFxEditor();
        selectPresentationView(view);
        return view;
    }

    /** Makes view the current diagram window, in front and with its tab selected. */
    public void selectPresentationView(PresentationView view) {
        // This early return ends the cycle where setSelected(true) fires internalFrameActivated,
        // which calls this method again. By then the view is already current, so the method
        // returns.
        if (editorView.getCurrentEditor() == view) {
            return;
        }
        editorView.setCurrentEditor(view);
        getPeer().selectPresentationView(view, false);
        view.getInternalFrame().toFront();
        try {
            view.getInternalFrame().setSelected(true);
        } catch (PropertyVetoException e) {
            // another window stays selected
        }
    }

    /**
     * Called from internalFrameClosed. It drops the view from the editor list and from the peer's
     * tabs, then picks a new current editor if needed.
     */
    private void removePresentationView(PresentationView view) {
        List<PresentationView> editors = editorView.getEditors();
        editors.remove(view);
        getPeer().removePresentationView(view);
        // Only when the closed window was current does the last remaining editor take over.
        // Example: with editors [A, B, C], closing the current C selects B, while closing B when C
        // is current changes nothing.
        if (editorView.getCurrentEditor() == view) {
            editorView.setCurrentEditor(null);
            if (!editors.isEmpty()) {
                selectPresentationView(editors.get(editors.size() - 1));
            }
        }
        // With no diagram windows left, the peer's JavaFX editor is shown again, the reverse of
        // the hide call in showDiagram.
        if (editors.isEmpty()) {
            getPeer().showJavaFxEditor();
        }
    }

    /** Hides the project view, or shows it again at its last width. */
    public void showHideProjectView() {
        JSplitPane base = (JSplitPane) ((SwingComponent) getPeer().getBaseSplitPane()).asComponent();
        // A divider at 0 or 1 counts as hidden. Example: a divider at 240 saves 240 and moves the
        // divider to 0, and the next call puts it back at 240.
        if (base.getDividerLocation() > 1) {
            projectViewWidth = base.getDividerLocation();
            base.setDividerLocation(0);
        } else {
            base.setDividerLocation(projectViewWidth);
        }
    }
}
