/*
 * Wraps a CanvasPanel as a ViewEditor. getCanvas and clear cast the wrapped component back to
 * CanvasPanel, which the constructor's parameter type guarantees; setSize resizes the panel
 * directly.
 */
package JP.co.obnevio.caddies.jomt.jview.swing;

import JP.co.obnevio.caddies.jomt.jview.ViewEditor;

import unnamed.CanvasPanel;
import unnamed.DiagramCanvas;
import unnamed.SwingPanel;

public class SwingViewWrapper extends SwingPanel implements ViewEditor {

    public SwingViewWrapper(CanvasPanel panel) {
        super(panel);
    }

    @Override
    public DiagramCanvas getCanvas() {
        return ((CanvasPanel) component).getCanvas();
    }

    @Override
    public void setSize(int width, int height) {
        component.setSize(width, height);
    }

    @Override
    public void clear() {
        ((CanvasPanel) component).clear();
    }

}
