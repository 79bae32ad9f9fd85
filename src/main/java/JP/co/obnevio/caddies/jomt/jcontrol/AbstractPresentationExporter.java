/*
 * Turns presentations into a picture and places it on the system clipboard. A subclass renders the
 * targets to a stream, and copyToClipboard offers those bytes under one flavor. The protected
 * helpers work on the figures of a DiagramView: they match presentations to the editor's figures,
 * widen a selection with what lies inside it, and measure the scaled area to export. collectSizes,
 * applySizes and restoreSizes bracket an export, and restoreSizes only refreshes the view.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jview.DiagramContent;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DiagramElement;

/** Renders presentations of the current diagram view as a picture and puts it on the clipboard. */
public abstract class AbstractPresentationExporter {

    protected abstract InputStream renderToStream(IUPresentation[] exportTarget);

    /** Renders targets and puts the bytes on the system clipboard under flavor. */
    public void copyToClipboard(IUPresentation[] targets, DataFlavor flavor) throws IOException {
        // The whole rendering is read into memory first, so each paste gets a fresh stream over
        // the same bytes rather than one already consumed; no clipboard owner is passed, so
        // nothing is told when the contents are replaced.
        byte[] bytes = renderToStream(targets).readAllBytes();
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {flavor};
            }

            public boolean isDataFlavorSupported(DataFlavor f) {
                return flavor.equals(f);
            }

            public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
                // Any other flavor is refused, matching isDataFlavorSupported.
                if (!flavor.equals(f)) {
                    throw new UnsupportedFlavorException(f);
                }
                return new ByteArrayInputStream(bytes);
            }
        }, null);
    }

    /** The figures of the targets. */
    protected List<DiagramElement> getSelectedElements(IUPresentation[] targets, DiagramView view) {
        List<DiagramElement> found = new ArrayList<>();
        List<IUPresentation> wanted = Arrays.asList(targets);
        for (DiagramElement e : view.getDiagramEditor().getElements()) {
            // Each figure's user object is cast to ElementWrapper, and matching uses equals
            // through List.contains, so a figure is added once however often its presentation
            // appears in targets.
            if (wanted.contains(((ElementWrapper) e.getUserObject()).getPresentation())) {
                found.add(e);
            }
        }
        return found;
    }

    /** Everything drawn: the targets and the presentations that lie within their bounds. */
    protected IUPresentation[] getUnselectedPresentations(IUPresentation[] targets, DiagramView view) {
        // Null until the first target; with no targets it stays null and nothing else is added.
        // With targets at (0,0,10,10) and (20,0,10,10) the union is (0,0,30,10), so a presentation
        // at (12,2,5,5) between them is drawn too.
        Rectangle2D area = null;
        for (IUPresentation p : targets) {
            Rectangle2D r = ((IJomtPresentation) p).getBoundsRect();
            area = area == null ? r.getBounds2D() : area.createUnion(r);
        }
        List<IUPresentation> all = new ArrayList<>(Arrays.asList(targets));
        for (IUPresentation p : view.getDiagram().getPresentations()) {
            // A presentation must lie wholly inside the union, not merely overlap it, and one
            // already listed is skipped.
            if (area != null && !all.contains(p) && p instanceof IJomtPresentation && area.contains(((IJomtPresentation) p).getBoundsRect())) {
                all.add(p);
            }
        }
        return all.toArray(new IUPresentation[0]);
    }

    /** The area the figures of the presentations cover, at scale. */
    protected Rectangle2D getExportBounds(DiagramView view, IUPresentation[] presentations, double scale) {
        Rectangle2D area = new Rectangle2D.Double();
        for (DiagramElement e : getSelectedElements(presentations, view)) {
            // The first figure replaces the empty start rectangle instead of joining it, so the
            // origin is not pulled into the area; a figure of zero width or height leaves it
            // empty, and the next one replaces it again.
            area = area.isEmpty() ? e.getBounds().getBounds2D() : area.createUnion(e.getBounds());
        }
        // Every coordinate is scaled, the corner included: an area of (10,20,30,40) at scale 2
        // becomes (20,40,60,80).
        return new Rectangle2D.Double(area.getX() * scale, area.getY() * scale, area.getWidth() * scale, area.getHeight() * scale);
    }

    /** The size each shown figure has on screen. */
    protected Map collectSizes(DiagramContent content) {
        // Keyed by figure, holding the bounds each has now.
        Map sizes = new HashMap();
        for (DiagramElement e : content.getElements()) {
            sizes.put(e, e.getBounds());
        }
        return sizes;
    }

    /** Figures are drawn at their screen sizes, so export keeps them. */
    protected void applySizes(DiagramView view, Map sizes) {
    }

    protected void restoreSizes(DiagramView view, Map sizes) {
        view.refresh();
    }
}
