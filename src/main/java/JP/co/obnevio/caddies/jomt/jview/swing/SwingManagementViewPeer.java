/*
 * Builds and serves the main application window. init assembles the frame, the menu bar and
 * toolbar, the editor tab strip, the desktop pane and, when possible, an embedded JavaFX web
 * editor, and hands the pieces to the owning ManagementView. The getters then give the owner
 * access to those Swing objects through wrapper objects. In the tab pane, each tab holds a
 * PresentationPanel that wraps one PresentationView, and indexOfTab maps a view back to its tab so
 * it can be removed, selected or retitled. Headless mode builds only the editor view and the
 * desktop pane, so the frame, menus and tabs stay null there.
 */
package JP.co.obnevio.caddies.jomt.jview.swing;

import JP.co.obnevio.caddies.jomt.jcontrol.mode.FileDnDMode;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities2;
import JP.co.obnevio.caddies.jomt.jview.EditorView;
import JP.co.obnevio.caddies.jomt.jview.ManagementView;
import JP.co.obnevio.caddies.jomt.jview.ManagementViewPeer;
import JP.co.obnevio.caddies.jomt.jview.PresentationView;

import JP.co.obnevio.caddies.golf.util.AssertUtil;
import JP.co.obnevio.caddies.golf.util.MenuCreator;
import JP.co.obnevio.caddies.golf.view.swing.ExtendedTabbedPane;
import JP.co.obnevio.caddies.golf.view.swing.SwingViewPeer;
import JP.co.obnevio.caddies.golf.view.swing.ToolsPanel;

import com.fenralia.astah.extension.plugin.ui.PluginUIManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.accessibility.AccessibleSelection;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.ActionButton;
import unnamed.DesktopComponent;
import unnamed.FrameComponent;
import unnamed.IconProvider;
import unnamed.MenuBarComponent;
import unnamed.PanelComponent;
import unnamed.SplitComponent;
import unnamed.SwingComponent;
import unnamed.SwingDesktop;
import unnamed.SwingFrame;
import unnamed.SwingMenuBar;
import unnamed.SwingPanel;
import unnamed.SwingSplitPane;
import unnamed.SwingTabbedPane;
import unnamed.TabbedComponent;
import unnamed.ToolButton;
import unnamed.WebViewPanel;

public class SwingManagementViewPeer extends SwingViewPeer implements ManagementViewPeer {

    private static final Logger logger = LoggerFactory.getLogger(SwingManagementViewPeer.class);
    /**
     * Applied to the desktop only when AppContext reports a custom desktop colour; otherwise the
     * look-and-feel default stays.
     */
    private static final Color desktopBackground = new Color(16, 74, 80);

    private JMenuBar menuBar;
    private JToolBar toolBar;
    protected transient ImageIcon icon;
    private JDesktopPane desktopPane;
    private JPanel mainPanel;
    private JSplitPane baseSplitPane;
    protected JTabbedPane tabbedPane;
    private JFrame frame;
    private JPanel editorTabPanel;
    private JPanel toolPanel;
    /**
     * selectPresentationView switches this listener's active flag around a selection made in code.
     */
    private TabChangeListener tabChangeListener;
    private JSplitPane rightSplitPane;
    /**
     * Stays null when the JavaFX class is missing, when the config flag or mode rules it out, or
     * when creation throws, so the show and hide methods check for null.
     */
    private WebViewPanel javaFxEditor;

    /**
     * Restores the frame's stored state at the end of init and answers the maximize getter and
     * setter.
     */
    private final FrameStateHandler frameHelper = new FrameStateHandler();

    @Override
    public void init() {

        // In a headless environment no window can exist, so only the editor view and the desktop
        // pane are created; every other field stays null.
        if (GraphicsEnvironment.isHeadless()) {
            ManagementView window = (ManagementView) owner;
            EditorView editorView = createEditorView();
            window.setEditorView(editorView);
            desktopPane = createDesktopPane();
            return;
        }

        frame = new JFrame();
        // The window's close button by itself neither hides nor disposes the frame.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        // Files dragged onto the frame are handled by FileDnDMode.
        FileDnDMode dnd = new FileDnDMode();
        dnd.registerDropTarget(frame);

        owner.addComponent(new SwingFrame(frame));
        frame.removeMouseWheelListener(this);
        // A missing product icon is reported through AssertUtil.fail.
        icon = JomtUtilities2.getIcon(AppContext.getViewResources().getString("product.icon.name"));
        if (icon == null) {
            AssertUtil.fail();
        }
        if (null == frame) {
            return;
        }
        frame.setIconImage(icon.getImage());

        mainPanel = null;
        BorderLayout mainPanelLayout = new BorderLayout();
        mainPanel = new JPanel(mainPanelLayout);

        // The editor view is created and handed to the owner before any menus are built.
        ManagementView window = (ManagementView) owner;
        EditorView editorView = createEditorView();
        window.setEditorView(editorView);

        // menu
        MenuCreator menuCreator = new MenuCreator(ManagementView.getMenuConfig());
        menuCreator.setActions(window.getActionManager().getActions());

        // collab
        AppContext.AppConfig.hasCollaboration();

        menuBar = menuCreator.createMenuBar();
        menuBar.grabFocus();
        // Each menu is checked, and every menu that is kept gets this peer as a focus listener.
        // When the collaboration menu is removed, i is stepped back so the menu that slides into
        // its index is not skipped. For example, with menus [A, collab, B], collab is removed at
        // i=1, i drops to 0, and the next pass reads B at index 1.
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            JMenu menu = menuBar.getMenu(i);
            checkMenu(menu);
            if ("managementview.menu.collaboration".equals(menu.getName())) {
                // The collaboration menu is always removed
                if (false) {
                    menu.addFocusListener(this);
                } else {
                    menuBar.remove(menu);
                    i--;
                }
            } else {
                menu.addFocusListener(this);
            }
        }

        // This needs menuBar to be assigned, so it must follow createMenuBar.
        removeMapViewMenuItem();

        frame.setJMenuBar(menuBar);
        // Every toolbar component also gets this peer as a focus listener.
        toolBar = menuCreator.createToolBar("managementview.menu.edit_toolbar");
        for (int i = 0; i < toolBar.getComponentCount(); i++) {
            toolBar.getComponentAtIndex(i).addFocusListener(this);
        }

        // Walks the toolbar, so it must run after the toolbar exists.
        updateSaveAction();

        // Both bars are registered with the action manager before update() is called on it.
        window.getActionManager().register(menuBar);

        window.getActionManager().register(toolBar);
        window.getActionManager().update();

        frame.getContentPane().add(mainPanel);

        // Order matters here. initTabs creates tabbedPane, which createEditorTabPanel places.
        // createRightPane later reads both editorTabPanel and desktopPane, so all of these must
        // run before it.
        initTabs(menuCreator);
        createToolPanel();
        createEditorTabPanel();

        desktopPane = createDesktopPane();
        desktopPane.setDragMode(JDesktopPane.LIVE_DRAG_MODE);

        try {
            // On a missing class or any failure, the editor stays null and the config flag is
            // cleared. That makes isJavaFxAvailable return false on later calls.
            if (isJavaFxAvailable()) {
                // Create Simple Panel With WebView.
                this.javaFxEditor = new WebViewPanel(desktopPane);
                javaFxEditor.create();
                javaFxEditor.hide();
            }
        } catch (NoClassDefFoundError e) {
            logger.warn("JavaFX Runtime is not found. C");
            javaFxEditor = null;
            AppContext.AppConfig.setBoolean("diagram.editor.initial_operation", false);
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            javaFxEditor = null;
            AppContext.AppConfig.setBoolean("diagram.editor.initial_operation", false);
        }

        // composite split pane
        JComponent pane = createRightPane();

        // The left side starts empty with the divider at 0.0, so the right pane fills the width;
        // the left side can be filled later through getBaseSplitPane.
        baseSplitPane = new JSplitPane();
        baseSplitPane.setName("base");
        baseSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        baseSplitPane.setDividerLocation(0.0);
        baseSplitPane.setRightComponent(pane);
        baseSplitPane.setLeftComponent(null);
        baseSplitPane.setOneTouchExpandable(true);
        JPanel basePanel = new JPanel(new BorderLayout());

        // The configured location is used directly as a BorderLayout constraint; "West" or "East"
        // turns the toolbar vertical so it fits a side edge.
        if (this.getToolbarLocation().equals("West") || this.getToolbarLocation().equals("East")) {
            toolBar.setOrientation(JToolBar.VERTICAL);
        }

        basePanel.add(this.getToolbarLocation(), toolBar);
        basePanel.add(BorderLayout.CENTER, baseSplitPane);

        mainPanel.add(BorderLayout.CENTER, basePanel);

        // Model Validation Action
        window.prepareActions();
        // prepareActions runs first so that getAction can return the action.
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes shift ctrl F12 work wherever focus sits inside
        // the main panel.
        mainPanel.getActionMap().put(
            "ModelValidation",
            window.getAction("ModelValidation"));
        mainPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke("shift ctrl F12"),
            "ModelValidation");

        // CollectAllProperties Action
        mainPanel.getActionMap().put(
            "CollectAllProperties",
            window.getAction("CollectAllProperties"));
        // shift ctrl F9 is bound in the same way to the CollectAllProperties action.
        mainPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke("shift ctrl F9"),
            "CollectAllProperties");

        // The frame state is restored only after all content has been added.
        frameHelper.restore(frame);
        // notify wakes one thread waiting on the plugin manager's monitor. It must be called while
        // holding that monitor, or Java throws IllegalMonitorStateException.
        if(JomtUtilities2.isPluginEnabled()){
            PluginUIManager pluginUIManager = PluginUIManager.getInstance();
            synchronized(pluginUIManager){
                pluginUIManager.notify();
            }
        }

    }

    private JDesktopPane createDesktopPane() {
        JDesktopPane pane = new JDesktopPane();
        if (AppContext.isCustomDesktopColor()) {
            pane.setBackground(desktopBackground);
        }
        return pane;
    }

    /**
     * プロジェクトビューの項目を変更し、地図ビュー表示メニューを非表示にする。
     */
    private void removeMapViewMenuItem() {
        // 制御がない場合は処理しない。
        if (!AppContext.AppConfig.getBoolean("basic.show_mapview_below_projectview")) {
            return;
        }

        // メニューバーの「表示」を取得
        Optional<JMenu> opView = Arrays.asList(menuBar.getComponents()).stream()
            .filter(item -> (item.getName() != null && item.getName().equals("managementview.menu.view")))
            .map(item -> (JMenu) item).findFirst();
        // Each lookup step returns quietly when its named component is absent, so a menu config
        // without these entries leaves the menus unchanged.
        if (!opView.isPresent()) {
            return;
        }

        // 「表示」のポップアップを取得
        JPopupMenu popupView = opView.get().getPopupMenu();
        if (popupView == null) {
            return;
        }

        // 「プロジェクトビューの表示・非表示」を取得
        Optional<JMenu> opMapView = Arrays.asList(popupView.getComponents()).stream()
            .filter(item -> (item.getName() != null && item.getName().equals("managementview.menu.view.show_hide_project_view")))
            .map(item -> (JMenu) item).findFirst();
        if (!opMapView.isPresent()) {
            return;
        }

        // 「プロジェクトビューの表示・非表示」のポップアップを取得
        JPopupMenu subPopup = opMapView.get().getPopupMenu();
        if (subPopup == null) {
            return;
        }

        // 「プロジェクトビューの表示・非表示」のポップアップから「地図ビュー表示」を取得
        Optional<Component> opShowMapView = Arrays.asList(subPopup.getComponents()).stream()
            .filter(item -> (item.getName() != null && item.getName().equals("managementview.menu.view.project_view.map_view")))
            .findFirst();
        if (!opShowMapView.isPresent()) {
            return;
        }

        // 存在する場合には除去
        subPopup.remove(opShowMapView.get());
    }

    /**
     * Three checks run in order: the JFXPanel class must load, the
     * "diagram.editor.initial_operation" flag must be true, and AppContext.getMode must be one of
     * "J", "V", "U" or "P". The first check that fails logs a warning and returns false.
     */
    private boolean isJavaFxAvailable() {
        try {
            Class jfxPanel = Class.forName("javafx.embed.swing.JFXPanel");
            logger.trace("JFXPanel found:{}", Boolean.toString(jfxPanel != null));
            if (jfxPanel == null) {
                return false;
            }
        } catch (NoClassDefFoundError e) {
            logger.warn("JavaFX Runtime is not found. A");
            return false;
        } catch (ClassNotFoundException e) {
            logger.warn("JavaFX Runtime is not found. B");
            return false;
        }

        if(!AppContext.AppConfig.getBoolean("diagram.editor.initial_operation")) {
            logger.warn("diagram.editor.initial_operation : false");
            return false;
        }

        String edition = AppContext.getMode();
        if(!(edition.equals("J") || edition.equals("V") || edition.equals("U") || edition.equals("P"))) {
            logger.warn("Only Astah Professional, UML, Community or Viewer are effective.");

            return false;
        }
        return true;
    }

    /**
     * Factory hook used by both the headless and the normal path of init; subclasses may return
     * their own EditorView.
     */
    protected EditorView createEditorView() {
        return new EditorView();
    }
    /**
     * JMenuBar.getMenu returns null for a component that is not a JMenu, so a null here means
     * something other than a menu was placed on the bar.
     */
    private void checkMenu(JMenu menu) {
        if (null == menu) {
            throw new IllegalStateException(
                    "Menubar needs to add only JMenu instances.(Maybe you added MenuItem directly.)");
        }
    }

    /**
     * An editor tab strip sits above the desktop in the top part of a vertical split. The bottom
     * starts empty with the divider at 1.0, and resize weight 1.0 sends extra height to the top.
     * The split is returned to init and exposed later through getRightSplitPane.
     */
    protected JComponent createRightPane() {

        JPanel pane = new JPanel(new BorderLayout());
        pane.add(editorTabPanel, BorderLayout.NORTH);
        pane.add(desktopPane, BorderLayout.CENTER);

        rightSplitPane = new JSplitPane();
        rightSplitPane.setName("right");
        rightSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        rightSplitPane.setResizeWeight(1.0);
        rightSplitPane.setTopComponent(pane);
        rightSplitPane.setOneTouchExpandable(true);
        rightSplitPane.setDividerLocation(1.0);
        rightSplitPane.setBottomComponent(null);
        rightSplitPane.setUI(new EditorSplitPaneUI());

        return rightSplitPane;
    }

    private void createEditorTabPanel() {
        editorTabPanel = new JPanel(new BorderLayout());

        editorTabPanel.add(BorderLayout.CENTER, tabbedPane);
    }

    private void createToolPanel() {
        toolPanel = new JPanel(new BorderLayout());
        toolPanel.setBorder(BorderFactory.createEmptyBorder(5, 2, 5, 1));
        toolPanel.add(new ToolsPanel(), BorderLayout.CENTER);
    }

    /**
     * The tab strip scrolls rather than wrapping rows. Right-clicks on it open the
     * "managementview.editor_tab.popup" menu, built together with an ActionButton for
     * "ShowHideProjectView%projectView".
     */
    private void initTabs(MenuCreator menuCreator) {
        tabbedPane = new ExtendedTabbedPane();
        fixTabPaneSize();
        tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        tabChangeListener = new TabChangeListener(this);
        tabbedPane.addChangeListener(tabChangeListener);

        JPopupMenu menu = menuCreator.createPopupMenu(
                "managementview.editor_tab.popup");
        ActionButton action = new ActionButton("ShowHideProjectView%projectView");
        TabPopupListener listener = createTabPopupListener(menu, action);
        tabbedPane.addMouseListener(listener);
    }

    /**
     * On the Mac look and feel the size is fixed at 100x30. Elsewhere a dummy tab is added to
     * measure the strip's height with one tab, that size is frozen as the preferred size, and the
     * tab is removed, so an empty strip keeps its height.
     */
    private void fixTabPaneSize() {
        if (JomtUtilities2.isMacLookAndFeel()) {
            tabbedPane.setPreferredSize(new Dimension(100, 30));
        } else {
            tabbedPane.addTab("dummy tab", null);
            tabbedPane.setPreferredSize(tabbedPane.getPreferredSize());
            tabbedPane.remove(0);
        }
    }

    /**
     * Overridable factory; it reads tabbedPane, so it must be called after initTabs creates it.
     */
    protected TabPopupListener createTabPopupListener(JPopupMenu menu, ActionButton action) {
        return new TabPopupListener(tabbedPane, menu, action);
    }

    /**
     * Falls back to BorderLayout.NORTH only when AppConfig is null; otherwise the configured
     * string is returned as stored.
     */
    private String getToolbarLocation() {
        String location = BorderLayout.NORTH;
        if (null != AppContext.AppConfig) {
            location = AppContext.AppConfig.getString("view.toolbar.selected");
        }
        return location;
    }

    @Override
    public Point getLocationOnScreen() {
        // Returns null when there is no frame or the frame is hidden.
        // Component.getLocationOnScreen throws IllegalComponentStateException for a component that
        // is not showing.
        if (null == frame || null == frame) {
            return null;
        }
        if (!frame.isVisible()) {
            return null;
        }
        return frame.getLocationOnScreen();
    }

    @Override
    public Dimension getSize() {
        // Returns null under the same conditions as getLocationOnScreen, even though a hidden
        // frame still has a size.
        if (null == frame || null == frame) {
            return null;
        }
        if (!frame.isVisible()) {
            return null;
        }
        return frame.getSize();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        ((ManagementView) owner).propertyChange(evt);
    }

    @Override
    public void addPresentationView(PresentationView view) {
        // Every tab component must be a PresentationPanel, because indexOfTab,
        // getPresentationViewAt and getPresentationViews cast to it. The view's content must
        // implement IconProvider; a null icon gives a text-only tab, which is appended at the end.
        PresentationPanel pane = new PresentationPanel(view);
        pane.setSize(100, 0);
        String title = view.getTitle();
        ImageIcon icon = ((IconProvider) view.getContent()).getIcon();
        if (null != icon) {
            tabbedPane.addTab(title, icon, pane);
        } else {
            tabbedPane.addTab(title, pane);
        }
    }

    @Override
    public void removePresentationView(PresentationView view) {

        // A view with no tab gives -1 and nothing changes.
        int index = indexOfTab(view);
        if (index >= 0) {
            tabbedPane.removeTabAt(index);
            tabbedPane.updateUI();
        }
    }

    /**
     * Compares by identity and returns the first matching tab index, or -1 when no tab holds the
     * view.
     */
    protected int indexOfTab(PresentationView view) {
        for (int n = 0; n < tabbedPane.getTabCount(); n++) {
            PresentationPanel pane = (PresentationPanel) tabbedPane.getComponentAt(n);
            if (pane.getPresentationView() == view) {
                return n;
            }
        }
        return -1;
    }

    @Override
    public PresentationView getPresentationViewAt(int index) {
        // An index outside the tab range throws from JTabbedPane.getComponentAt.
        PresentationPanel comp = (PresentationPanel) tabbedPane.getComponentAt(index);
        return comp.getPresentationView();
    }

    @Override
    public void selectPresentationView(PresentationView view, boolean flag) {

        int index = indexOfTab(view);
        if (index >= 0) {
            // Apply the requested listener state only while the tab is selected
            tabChangeListener.setActive(flag);
            tabbedPane.setSelectedIndex(index);
            tabChangeListener.setActive(true);
        }
    }

    @Override
    public void updatePresentationViewTitle(PresentationView view) {
        int index = indexOfTab(view);
        if (index >= 0) {
            // The tab's title and tooltip are both taken from the view's current title. The cast
            // to ExtendedTabbedPane holds because initTabs always creates that type.
            tabbedPane.setTitleAt(index, view.getTitle());
            tabbedPane.setToolTipTextAt(index, view.getTitle());
            ExtendedTabbedPane tabbedPaneKai = (ExtendedTabbedPane)tabbedPane;
            tabbedPaneKai.updateTab(index);
        }
    }

    @Override
    public void updateLookAndFeel() {
        // Re-applies the current look and feel to every component under the frame.
        SwingUtilities.updateComponentTreeUI(((SwingComponent) getFrameWrapper()).asComponent());
    }

    @Override
    public void clearMenuSelection() {
        // JMenuBar's accessible context implements AccessibleSelection, so clearing that selection
        // closes any open menu.
        AccessibleSelection as = (AccessibleSelection) menuBar.getComponent().getAccessibleContext();
        as.clearAccessibleSelection();
    }

    @Override
    public DesktopComponent getDesktop() {
        // Each of these getters wraps the same Swing object in a new wrapper on every call.
        return new SwingDesktop(desktopPane);
    }

    @Override
    public TabbedComponent getTabbedPane() {
        return new SwingTabbedPane(tabbedPane);
    }

    @Override
    public SplitComponent getBaseSplitPane() {
        return new SwingSplitPane(baseSplitPane);
    }

    @Override
    public SplitComponent getRightSplitPane() {
        return new SwingSplitPane(rightSplitPane);
    }

    @Override
    public MenuBarComponent getMenuBar() {
        return new SwingMenuBar(menuBar);
    }

    @Override
    public void setVisible(boolean visible) {
        if (null != frame) {
            frame.setVisible(visible);
        }
    }

    @Override
    public void dispose() {
        // Only the frame is disposed; the other fields keep their references.
        if (null != frame) {
            frame.dispose();
        }
    }

    public FrameComponent getFrameWrapper() {
        return new SwingFrame(frame);
    }

    @Override
    public boolean isMaximized() {
        return frameHelper.isMaximized(frame);
    }

    @Override
    public void setMaximized(boolean maximized) {
        frameHelper.setMaximized(frame, maximized);
    }

    @Override
    public PanelComponent getEditorTabPanel() {
        return new SwingPanel(editorTabPanel);
    }

    @Override
    public PanelComponent getToolPanel() {
        return new SwingPanel(toolPanel);
    }

    @Override
    public List getPresentationViews() {
        // A new list is built on each call, in tab order, so changing it does not change the tabs.
        List result = new ArrayList(0);
        int tabcount = tabbedPane.getTabCount();
        for (int i = 0; i < tabcount; i++) {
            PresentationPanel pane = (PresentationPanel) tabbedPane.getComponentAt(i);
            result.add(pane.getPresentationView());
        }
        return result;
    }

    @Override
    public void showJavaFxEditor() {
        // The tab strip is hidden, and the web editor is shown and reloaded. The tab strip toggles
        // even when no editor exists, and hideJavaFxEditor reverses both steps without reloading.
        if (tabbedPane != null) {
            tabbedPane.setVisible(false);
        }
        if (javaFxEditor != null) {
            javaFxEditor.show();
            javaFxEditor.reload();
        }
    }

    @Override
    public void hideJavaFxEditor() {
        if (tabbedPane != null) {
            tabbedPane.setVisible(true);
        }
        if (javaFxEditor != null) {
            javaFxEditor.hide();
        }
    }

    @Override
    public void replaceToolBarAction(String from, String to) {
        // Only ToolButtons inside toolbars nested in the main toolbar are searched. A button's
        // command is the name of its attached ActionButton if one exists, otherwise its action
        // command. Only the first button matching from is switched, and then the method returns.
        for (Component component : toolBar.getComponents()) {
            if (!(component instanceof JToolBar)) {
                continue;
            }
            for (Component button : ((JToolBar) component).getComponents()) {
                if (!(button instanceof ToolButton)) {
                    continue;
                }
                ToolButton toolButton = ((ToolButton) button);

                ActionButton actionButton = findActionListener(toolButton);
                String command = actionButton != null ? (String) actionButton.getValue(Action.NAME) : toolButton.getActionCommand();

                if (command.equals(from)) {
                    toolButton.switchAction(to);
                    return;
                }
            }
        }
    }

    private void updateSaveAction() {
        // When "file.auto_save" is true, the save button is switched to
        // "AutoSavePrjWithModeChange"; otherwise "SavePrjWithModeChange" is kept as the target.
        replaceToolBarAction("SavePrjWithModeChange", AppContext.AppConfig.getBoolean("file.auto_save") ? "AutoSavePrjWithModeChange" : "SavePrjWithModeChange");
    }

    /**
     * Returns the first ActionButton among the button's listeners, or null when there is none.
     */
    private ActionButton findActionListener(AbstractButton button) {
        for (ActionListener listener : button.getActionListeners()) {
            if (listener instanceof ActionButton) {
                return (ActionButton) listener;
            }
        }
        return null;
    }
}
