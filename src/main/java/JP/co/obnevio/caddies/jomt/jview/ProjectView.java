/*
 * Holds the project tree and the property view it feeds, and gets its toolkit peer from the
 * application's widget factory. Setting a project hands it to the tree, which rebuilds from it.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.view.swing.ViewOwner;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;

import java.beans.PropertyChangeSupport;

/** The left side of the main window: the project tree above the property view. */
public class ProjectView extends ViewOwner {
    /**
     * Field initialisers run once super returns, so this view and the tree sharing it exist before
     * the peer's init is called.
     */
    private final PropertyView propertyView = new PropertyView();
    private final ProjectTreePart treePart = new ProjectTreePart(propertyView);
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    public ProjectView() {
        super(AppContext.widgetFactory.createProjectViewPeer());
        getPeer().init();
    }

    public ProjectViewPeer getPeer() {
        return (ProjectViewPeer) peer;
    }

    public static String getResourceString(String key) {
        return AppContext.getViewResources().getString(key);
    }

    public ProjectTreePart getProjectTreePart() {
        return treePart;
    }

    /** No map is shown below the tree. */
    public MapViewPart getMapViewPart() {
        return null;
    }

    /**
     * The same object as getPropertyView, seen through its part interface.
     */
    public PropertyViewPart getPropertyViewPart() {
        return propertyView;
    }

    public PropertyView getPropertyView() {
        return propertyView;
    }

    public void firePropertyChange(String name, boolean oldValue, boolean newValue) {
        support.firePropertyChange(name, oldValue, newValue);
    }

    void setProject(Project project) {
        treePart.setProject(project);
    }
}
