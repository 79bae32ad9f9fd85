package unnamed;

import java.awt.Frame;

/** A wrapper that gives its frame. */
public interface ComponentWrapper {
    Frame getFrame();
}
