/*
 * Applies the configured main-frame width, height and maximized flag to a frame, and reads or sets
 * its maximized state. restore first sizes the frame, then centres it on the screen, then
 * maximizes it, so the configured size is what the frame returns to when it is un-maximized.
 */
package JP.co.obnevio.caddies.jomt.jview.swing;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;

import java.awt.Frame;

import javax.swing.JFrame;

/** Sizes the main frame from the settings and keeps its maximized state; a null frame is ignored. */
class FrameStateHandler {

    void restore(JFrame frame) {
        if (frame == null) {
            return;
        }
        frame.setSize(AppContext.AppConfig.getIntWithDefault("view.main_frame.width"),
                AppContext.AppConfig.getIntWithDefault("view.main_frame.height"));
        frame.setLocationRelativeTo(null);
        setMaximized(frame, AppContext.AppConfig.getBoolean("view.main_frame.maximized"));
    }

    boolean isMaximized(JFrame frame) {
        // Both the horizontal and the vertical bit must be set, so a frame maximized in one
        // direction only counts as not maximized.
        return frame != null && (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
    }

    void setMaximized(JFrame frame, boolean maximized) {
        if (frame != null) {
            frame.setExtendedState(maximized ? Frame.MAXIMIZED_BOTH : Frame.NORMAL);
        }
    }
}
