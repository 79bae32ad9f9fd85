/*
 * Wraps a frame for several frame roles of the view layer; both getters return the one wrapped
 * frame, cast to Frame.
 */
package unnamed;

import java.awt.Frame;

import javax.swing.JFrame;

public class SwingFrame extends SwingComponent implements FrameComponent, MainFrameHolder, MainPane, DialogParent {
    public SwingFrame(JFrame frame) {
        super(frame);
    }

    @Override
    public Frame getOwnerFrame() {
        return (Frame) component;
    }

    @Override
    public Frame getFrame() {
        return (Frame) component;
    }
}
