package JP.co.obnevio.caddies.jomt.jview;

import unnamed.SwingComponent;

/** The property part of the project view. */
public interface PropertyViewPart {
    SwingComponent getComponent();

    PropertyView getBrowser();
}
