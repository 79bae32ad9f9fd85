/*
 * Paints a diagram view in model coordinates. The view's transform is applied once, then every
 * figure is drawn. The editor's elements and the workspace figures share one list, so later
 * figures cover earlier ones. The knobs of the selection are then filled as black squares. The
 * canvas keeps its own view settings, which decide whether drawing is anti-aliased.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities;
import JP.co.obnevio.caddies.jomt.jview.DiagramContent;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/** The component that draws a diagram view: its figures back to front, the knobs of the selection, then the mode's figures. */
public class DiagramCanvas extends JComponent implements ViewCanvas {
    private final DiagramView view;
    private final ViewSettings viewSettings = new ViewSettings();

    public DiagramCanvas(DiagramView view) {
        this.view = view;
        setFocusable(true);
        setOpaque(true);
    }

    public DiagramView getView() {
        return view;
    }

    /** What the view shows, for export. */
    public DiagramContent getDiagramContent() {
        return new DiagramContent(view);
    }

    public ViewSettings getViewSettings() {
        return viewSettings;
    }

    /** The figures of the presentations, then those of the workspace. */
    public List<DiagramElement> getFigures() {
        List<DiagramElement> all = new ArrayList<>(view.getDiagramEditor().getElements());
        all.addAll(view.getWorkspace().getFigures());
        return all;
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        // Works on a copy of the graphics, so the transform and hints set here don't reach other
        // components Swing paints with the same object. The copy is disposed at the end.
        Graphics2D g = (Graphics2D) graphics.create();
        // The whole area is filled first because the component declares itself opaque and must
        // cover what was drawn there before.
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (viewSettings.isAntiAliased()) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        g.transform(view.getPresentationHolder().getTransform());
        for (DiagramElement e : getFigures()) {
            e.paint(g);
        }
        // Dividing by the zoom offsets the transform's scale, so knobs keep their screen size. At
        // zoom 2 with a knob size of 6, each square is 3 model units wide.
        double knob = JomtUtilities.getKnobSize() / view.getPresentationHolder().getZoom();
        g.setColor(Color.BLACK);
        for (IUPresentation p : view.getSelectedPresentations()) {
            for (Pnt2d k : knobs((IJomtPresentation) p)) {
                // Each square is centred on its knob point.
                g.fill(new Rectangle2D.Double(k.x - knob / 2, k.y - knob / 2, knob, knob));
            }
        }
        g.dispose();
    }

    /** Where the knobs of a selected presentation are: its points, or the corners of its box. */
    public static Pnt2d[] knobs(IJomtPresentation p) {
        // Lines get a knob at each of their outer points. Anything else gets the four corners of
        // its box: top-left, top-right, bottom-left, then bottom-right.
        if (p instanceof IPathPresentation) {
            return ((IPathPresentation) p).getOuterPoints();
        }
        Rectangle2d r = p.getBoundsRect();
        return new Pnt2d[] {new Pnt2d(r.x, r.y), new Pnt2d(r.getMaxX(), r.y),
            new Pnt2d(r.x, r.getMaxY()), new Pnt2d(r.getMaxX(), r.getMaxY())};
    }
}
