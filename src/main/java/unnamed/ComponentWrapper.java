package unnamed;

import java.awt.Frame;

/** A component that lives in a frame. */
public interface ComponentWrapper {
    Frame getFrame();
}
