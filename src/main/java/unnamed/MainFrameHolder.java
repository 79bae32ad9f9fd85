package unnamed;

import java.awt.Frame;

/** Gives the frame that owns the dialogs of a window. */
public interface MainFrameHolder {
    Frame getOwnerFrame();
}
