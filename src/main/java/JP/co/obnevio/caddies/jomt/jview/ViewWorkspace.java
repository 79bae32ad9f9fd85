package JP.co.obnevio.caddies.jomt.jview;

import java.util.ArrayList;
import java.util.List;

import unnamed.DiagramCanvas;
import unnamed.DiagramElement;

/** The figures a mode puts over a diagram for a while, such as guides and outlines, and the canvas that draws them. */
public class ViewWorkspace {
    private final DiagramCanvas canvas;
    private final List<DiagramElement> figures = new ArrayList<>();

    public ViewWorkspace(DiagramCanvas canvas) {
        this.canvas = canvas;
    }

    public void addFigure(DiagramElement figure) {
        figures.add(figure);
        canvas.repaint();
    }

    public void removeFigure(DiagramElement figure) {
        figures.remove(figure);
        canvas.repaint();
    }

    public void clearFigures() {
        figures.clear();
        canvas.repaint();
    }

    /** After a creation: shows the tool state again. */
    public void updateSubMode() {
        canvas.repaint();
    }

    public List<DiagramElement> getFigures() {
        return figures;
    }

    public DiagramCanvas getCanvas() {
        return canvas;
    }

    /** Draws the figures again. */
    public void refresh() {
        canvas.repaint();
    }
}
