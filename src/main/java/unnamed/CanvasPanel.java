package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/** The panel that holds a diagram canvas. */
public class CanvasPanel extends JPanel {
    private final DiagramCanvas canvas;

    public CanvasPanel(DiagramCanvas canvas) {
        super(new BorderLayout());
        this.canvas = canvas;
        add(canvas);
    }

    public DiagramCanvas getCanvas() {
        return canvas;
    }

    /** Takes the canvas off the panel. */
    public void clear() {
        removeAll();
        repaint();
    }
}
