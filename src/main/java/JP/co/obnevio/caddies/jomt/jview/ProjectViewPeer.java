package JP.co.obnevio.caddies.jomt.jview;

import java.beans.PropertyChangeEvent;

/** The toolkit side of the project view: the tree above the property view. */
public interface ProjectViewPeer {
    void init();

    void propertyChange(PropertyChangeEvent evt);

    void release();

    void showPropertyView();

    boolean isPropertyViewOpened();

    int getMapDividerLocation();

    int getPropertyDividerLocation();

    void restoreDividerLocations();
}
