package unnamed;

import java.awt.Component;

/** Holds the top AWT component of a window or part. */
public interface ComponentHolder {
    Component getRootComponent();
}
