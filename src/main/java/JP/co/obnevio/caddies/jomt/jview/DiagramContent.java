package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

import unnamed.DiagramElement;
import unnamed.GraphicsAdapter;

/** What a diagram view shows for export: the figures of its selected presentations. */
public class DiagramContent {
    private final DiagramView view;

    public DiagramContent(DiagramView view) {
        this.view = view;
    }

    /** The figures of the selected presentations, back to front. */
    public List<DiagramElement> getElements() {
        List<DiagramElement> shown = new ArrayList<>();
        for (DiagramElement e : view.getDiagramEditor().getElements()) {
            if (view.isSelected(((ElementWrapper) e.getUserObject()).getPresentation())) {
                shown.add(e);
            }
        }
        return shown;
    }

    /** Paints the figures that meet clip (model coordinates) through transform on a white ground. */
    public void paint(GraphicsAdapter adapter, AffineTransform transform, Rectangle2d clip) {
        Graphics2D g = adapter.getGraphics();
        g.transform(transform);
        g.fill(clip);
        for (DiagramElement e : getElements()) {
            if (e.getBounds().intersects(clip)) {
                e.paint(g);
            }
        }
    }

    /** Maps the model area from (x, y) at scale onto a picture that starts at 0, 0. */
    public static AffineTransform createTransform(double x, double y, double width, double height, double scale) {
        AffineTransform t = AffineTransform.getTranslateInstance(-x, -y);
        t.scale(scale, scale);
        return t;
    }
}
