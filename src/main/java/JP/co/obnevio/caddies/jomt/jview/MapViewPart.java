package JP.co.obnevio.caddies.jomt.jview;

import unnamed.SwingComponent;

/** The map part of the project view. */
public interface MapViewPart {
    SwingComponent getComponent();

    MapBrowser getBrowser();
}
