/*
 * Builds the project view's panel as a vertical split, with the project tree on top and the
 * property view below. The tree shares a nested split with a map view when a map part exists.
 * Beneath the split, a one-button strip alternates between an open and a close button. The
 * property divider location is shared through the "jude.projectView.propertyView.dividerLocation"
 * config key: it is saved when the divider is dragged to an open position or just before closing,
 * and openPropertyView reads it back. updateToggleButton keeps the opened flag and fires
 * "isOpened" on the ProjectView. init must run before the other methods, and release unregisters
 * from WindowContext and drops the buttons.
 */
package JP.co.obnevio.caddies.jomt.jview.swing;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.golf.util.AssertUtil;
import JP.co.obnevio.caddies.golf.view.swing.SwingViewPeer;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities2;
import JP.co.obnevio.caddies.jomt.jview.MapBrowser;
import JP.co.obnevio.caddies.jomt.jview.MapViewPart;
import JP.co.obnevio.caddies.jomt.jview.ProjectTreePart;
import JP.co.obnevio.caddies.jomt.jview.ProjectView;
import JP.co.obnevio.caddies.jomt.jview.ProjectViewPeer;
import JP.co.obnevio.caddies.jomt.jview.PropertyViewPart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.SwingComponent;
import unnamed.SwingPanel;

public class SwingPropertyViewPeer extends SwingViewPeer implements ProjectViewPeer {

    private static final Logger logger = LoggerFactory.getLogger(SwingPropertyViewPeer.class);

    private JSplitPane mainSplitPane;
    private JSplitPane topSplitPane;
    private JPanel containerPanel;
    private JPanel buttonPanel;
    private JButton openButton = null;
    private JButton closeButton = null;
    /**
     * Mirrors the button shown: true while the close button is shown. isPropertyViewOpened returns
     * it.
     */
    private boolean opened = false;

    /**
     * Five pixels scaled by the icon scale; for example, a scale of 2.0 gives a divider of 10.
     */
    private static final int DIVIDER_SIZE = (int)(5d * JomtUtilities2.getIconDefaultScale());

    @Override
    public void init() {

        mainSplitPane = new JSplitPane();
        SwingComponent component =
                getProjectView().getProjectTreePart().getComponent();

        // With a map part present, the tree and the map share a nested split as the top component.
        if (getProjectView().getMapViewPart() != null) {
            topSplitPane = createTopSplitPane();
            mainSplitPane.setTopComponent(topSplitPane);
        } else {
            mainSplitPane.setTopComponent(component.asComponent());
        }

        SwingComponent propertyComponent =
                getProjectView().getPropertyViewPart().getComponent();
        mainSplitPane.setBottomComponent(propertyComponent.asComponent());
        mainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        mainSplitPane.setDividerSize(DIVIDER_SIZE);
        // The divider starts at the last saved location.
        mainSplitPane.setDividerLocation(AppContext.AppConfig.getInt("jude.projectView.propertyView.dividerLocation"));
        // Every divider move chooses the button, and a move to an open location is saved. Any
        // location from 1 up to height minus divider size counts as open; with height 500 and
        // divider 5, that is 1 to 494.
        mainSplitPane.addPropertyChangeListener(
                (PropertyChangeEvent evt) -> {

                    if (evt.getPropertyName().equals("lastDividerLocation")) {
                        int loc = mainSplitPane.getDividerLocation();
                        if (loc > 0 && loc < mainSplitPane.getHeight() - mainSplitPane.getDividerSize()) {
                            AppContext.AppConfig.setInt("jude.projectView.propertyView.dividerLocation", loc);
                            // Passing false keeps an ordinary drag from also selecting the
                            // property browser.
                            openPropertyView(false);
                        } else {
                            closePropertyView();
                        }
                    }
                });
        // Holds one button at a time: the open button first, with opened false, and later
        // whichever button updateToggleButton puts there.
        buttonPanel = new JPanel(new GridLayout());
        buttonPanel.setBackground(Color.white);

        // 開くボタンを作成
        openButton = JomtUtilities2.getOpenPropertyViewIconButton();
        openButton.addActionListener(new OpenPropertyViewAction(this));
        buttonPanel.add(openButton);

        // 閉じるボタンを作成
        closeButton = JomtUtilities2.getClosePropertyViewIconButton();
        closeButton.addActionListener(new ClosePropertyViewAction(this));
        containerPanel = new JPanel(new BorderLayout());

        // With "view.hide_property_view" set, neither the split nor the button strip is added, so
        // only the top component is shown. Without a map, the tree is taken out of the split so it
        // can be placed straight into the container.
        if (AppContext.AppConfig.getBoolean("view.hide_property_view")) {
            // 最上部のコンポーネントを貼り付ける
            if (topSplitPane != null) {
                containerPanel.add(topSplitPane);
            } else {
                mainSplitPane.removeAll();//これで中のコンポーネントがなくなった。
                containerPanel.add(component.asComponent());
            }
        } else {
            containerPanel.add(BorderLayout.CENTER, mainSplitPane);
            containerPanel.add(BorderLayout.SOUTH, buttonPanel);
        }
        // A zero minimum size lets an enclosing split pane shrink this panel completely.
        containerPanel.setMinimumSize(new Dimension(0, 0));

        owner.addComponent(new SwingPanel(containerPanel));


        // Registers with WindowContext for property changes; the open button is disabled while the
        // property window state is true, and propertyChange keeps it in step.
        AppContext.WindowContext.addListener(this);
        openButton.setEnabled(!AppContext.WindowContext.isPropertyWindow());

    }

    /**
     * Returns null if the project view, either part, either component or the browser is missing.
     */
    private JSplitPane createTopSplitPane() {
        ProjectView view = getProjectView();
        if (view == null) {
            return null;
        }

        ProjectTreePart top = view.getProjectTreePart();
        MapViewPart bottom = view.getMapViewPart();
        if (top == null || bottom == null) {
            return null;
        }

        SwingComponent topComponent = top.getComponent();
        SwingComponent bottomComponent = bottom.getComponent();
        MapBrowser mapBrowser = bottom.getBrowser();
        if (topComponent == null || bottomComponent == null || mapBrowser == null) {
            return null;
        }

        // Resize weight 1.0 gives extra height to the tree. Each divider move selects the map
        // browser while the map component has visible height, and unselects it at zero height. The
        // browser starts selected.
        JSplitPane pane = new JSplitPane();
        pane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        pane.setTopComponent(topComponent.asComponent());
        pane.setBottomComponent(bottomComponent.asComponent());
        pane.setDividerSize(10);
        pane.setResizeWeight(1.0);
        pane.setOneTouchExpandable(true);
        pane.addPropertyChangeListener(
                (PropertyChangeEvent evt) -> {

                    if (evt.getPropertyName().equals("lastDividerLocation")) {
                        if (bottomComponent.asComponent().getHeight() > 0) {
                            mapBrowser.viewSelected();
                        } else {
                            mapBrowser.viewUnselected();
                        }
                    }
                });
        mapBrowser.setSelected(true);

        return pane;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        if (evt.getPropertyName().equals("IsPropertyWindow")) {
            boolean value = (Boolean) evt.getNewValue();
            openButton.setEnabled(!value);
            peerComponent.repaint();
            openButton.repaint();
        } else if (evt.getPropertyName().equals("lastDividerLocation")) {
            // A divider crossing the maximum location picks the button. For example, with max 480,
            // moving from 490 to 300 shows the close button, and moving from 300 to 490 shows the
            // open button.
            int loc = mainSplitPane.getDividerLocation();
            int before = mainSplitPane.getLastDividerLocation();
            int max = mainSplitPane.getMaximumDividerLocation();
            if (before > max && loc <= max) {
                updateToggleButton(ProjectView.getResourceString("projectview.button.close_property.label"));
            } else if (before < max && loc > max) {
                updateToggleButton(ProjectView.getResourceString("projectview.button.open_property.label"));
            }
        }

    }

    /**
     * The current location, if open, is saved before collapsing, so openPropertyView can return
     * to it. Location 1.0 moves the divider to the bottom.
     */
    public void closePropertyView() {
        int loc = mainSplitPane.getDividerLocation();
        if (loc > 0 && loc < mainSplitPane.getHeight() - mainSplitPane.getDividerSize()) {
            AppContext.AppConfig.setInt("jude.projectView.propertyView.dividerLocation", loc);
        }
        mainSplitPane.setDividerLocation(1.0d);
        // Shows the open button, which also sets opened to false and fires "isOpened".
        updateToggleButton(ProjectView.getResourceString("projectview.button.open_property.label"));
    }

    /**
     * action must equal one of the two localized labels, since the button is chosen by comparing
     * text. Any other string reaches AssertUtil.fail, and the strip is still laid out and
     * repainted.
     */
    public void updateToggleButton(String action) {
        buttonPanel.removeAll();

        if (action.equals(ProjectView.getResourceString("projectview.button.open_property.label"))) {

            buttonPanel.add(openButton);
            opened = false;
            this.getProjectView().firePropertyChange("isOpened", true, false);

        } else if (action.equals(ProjectView.getResourceString("projectview.button.close_property.label"))) {
            buttonPanel.add(closeButton);
            opened = true;
            this.getProjectView().firePropertyChange("isOpened", false, true);

        } else {
            AssertUtil.fail();
        }

        buttonPanel.doLayout();
        buttonPanel.repaint();
        mainSplitPane.repaint();
    }

    @Override
    public void release() {
        // After this call the button panel and both buttons are null.
        AppContext.WindowContext.removeListener(this);
        buttonPanel = null;
        openButton = null;
        closeButton = null;
    }

    @Override
    public void showPropertyView() {
        openPropertyView(true);
    }

    /**
     * The saved location is used only when it lies in the open range. Otherwise the divider goes
     * to 0.6 of the height minus the divider; for example, height 500 and divider 5 give
     * (500-5)*0.6 = 297.
     */
    public void openPropertyView(boolean isTitleButton) {
        int location = AppContext.AppConfig.getInt("jude.projectView.propertyView.dividerLocation");
        if (location > 0 && location < mainSplitPane.getHeight() - mainSplitPane.getDividerSize()) {
            mainSplitPane.setDividerLocation(location);
        } else {
            mainSplitPane.setDividerLocation(0.6d);
        }

        PropertyViewPart propertyView = getProjectView().getPropertyViewPart();
        // Without a property part or browser, the method returns after moving the divider and
        // leaves the button unchanged.
        if (propertyView == null || propertyView.getBrowser() == null) {
            return;
        }

        // Only an open request from a button, not a drag, selects the property browser.
        if (isTitleButton) {
            propertyView.getBrowser().select();
        }
        updateToggleButton(ProjectView.getResourceString("projectview.button.close_property.label"));
    }

    @Override
    public boolean isPropertyViewOpened() {
        return opened;
    }

    private ProjectView getProjectView() {
        return (ProjectView) owner;
    }

    @Override
    public int getMapDividerLocation() {
        // Returns -1 when there is no map split.
        if (null == topSplitPane) {
            return -1;
        }
        return topSplitPane.getDividerLocation();
    }

    @Override
    public int getPropertyDividerLocation() {
        if (null == mainSplitPane) {
            return -1;
        }
        return mainSplitPane.getDividerLocation();
    }

    @Override
    public void restoreDividerLocations() {
        // The divider position decides between open and close. For example, with height 500 and
        // divider 5, location 400 gives 405 < 500, which opens the view at the saved location,
        // while location 495 gives 500, which closes it.
        if (mainSplitPane.getDividerLocation() + mainSplitPane.getDividerSize() < mainSplitPane.getHeight()) {
            this.showPropertyView();
        } else {
            closePropertyView();
        }

        if (null == topSplitPane) {
            return;
        }
        // A saved map location of 0 or more is used. Otherwise the map divider sits 100 scaled
        // pixels above the property divider, so a property divider at 300 with scale 1 gives 200.
        int location = AppContext.AppConfig.getInt("jude.projectView.mapView.dividerLocation");
        if (location >= 0) {
            topSplitPane.setDividerLocation(location);
        } else {
            topSplitPane.setDividerLocation(mainSplitPane.getDividerLocation() - (int) (100d * JomtUtilities2.getIconDefaultScale()));
        }
    }


}
