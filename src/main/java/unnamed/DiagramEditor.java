package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.mode.DiagramElementComparator;
import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jviewElement.ActivationView;
import JP.co.obnevio.caddies.jomt.jviewElement.ContainerFigure;
import JP.co.obnevio.caddies.jomt.jviewElement.DirectEditor;
import JP.co.obnevio.caddies.jomt.jviewElement.LinkView;
import JP.co.obnevio.caddies.jomt.jviewElement.TopicView;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.SwingUtilities;

/** Keeps one figure per presentation of a view's diagram and finds the figures at a place. */
public class DiagramEditor {
    private final DiagramView view;
    private final List<DiagramElement> elements = new ArrayList<>();

    public DiagramEditor(DiagramView view) {
        this.view = view;
    }

    /** The figures of the presentations, back to front. */
    public List<DiagramElement> getElements() {
        return elements;
    }

    /** Makes the figures again from the diagram's presentations, deepest first, and repaints. */
    public void refresh() {
        elements.clear();
        List<IJomtPresentation> shown = new ArrayList<>();
        for (IUPresentation p : view.getDiagram().getPresentations()) {
            if (p instanceof IJomtPresentation) {
                shown.add((IJomtPresentation) p);
            }
        }
        shown.sort(Comparator.comparingInt(IJomtPresentation::getDepth).reversed());
        for (IJomtPresentation p : shown) {
            ElementWrapper w = new ElementWrapper(p, p.getModel(), null);
            if (p instanceof IPathPresentation) {
                elements.add(new LinkView(w, view.getComponent()));
            } else if (p instanceof IMMTopicPresentation) {
                elements.add(new TopicView(w, view.getComponent()));
            } else if (p instanceof IActivationPresentation) {
                elements.add(new ActivationView(w, view.getComponent()));
            } else if (p instanceof IRectPresentation) {
                elements.add(new ContainerFigure(w, view.getComponent()));
            }
        }
        repaintCanvas();
    }

    /** Drops any state of a gesture and makes the figures again. */
    public void reset() {
        refresh();
    }

    /** Draws the figures again after an in-place edit ended. */
    public void refreshAfterEdit() {
        refresh();
    }

    /** Readies the view for a new element: nothing stays selected. */
    public void prepareCreation() {
        view.clearSelection();
    }

    /**
     * The figures that meet r (model coordinates), front first; sorted by depth and layer when
     * sort is set. Flag 2048 picks the icon buttons shown, else the figures of presentations.
     */
    public List<DiagramElement> hitTest(Rectangle r, int flags, boolean sort) {
        List<DiagramElement> hits = new ArrayList<>();
        for (int i = elements.size() - 1; i >= 0; i--) {
            DiagramElement e = elements.get(i);
            if ((flags & 2048) != 0) {
                for (DiagramElement c : e.getChildren()) {
                    if (c instanceof ClickableElement && c.hits(r)) {
                        hits.add(c);
                    }
                }
            } else if (((IJomtPresentation) ((ElementWrapper) e.getUserObject()).getPresentation()).getVisibility() && e.hits(r)) {
                hits.add(e);
            }
        }
        if (sort) {
            hits.sort(new DiagramElementComparator());
        }
        return hits;
    }

    /** Forgets what the pointer was over, so that nothing stays marked. */
    public void clearHover() {
        repaintCanvas();
    }

    /** The figures of the selected presentations, each followed by its in-place editors. */
    public List<DiagramElement> getSelectedElements() {
        List<DiagramElement> selected = new ArrayList<>();
        for (DiagramElement e : elements) {
            if (view.isSelected(((ElementWrapper) e.getUserObject()).getPresentation())) {
                selected.add(e);
                for (DiagramElement c : e.getChildren()) {
                    if (c instanceof DirectEditor) {
                        selected.add(c);
                    }
                }
            }
        }
        return selected;
    }

    public void clearSelection() {
        view.clearSelection();
    }

    /** Runs a task on the event thread after the current event. */
    public void runLater(Runnable task) {
        SwingUtilities.invokeLater(task);
    }

    public void refreshFeedback() {
        repaintCanvas();
    }

    /** The drawing options of the view's canvas. */
    public ViewSettings getOptions() {
        return ((DiagramCanvas) view.getComponent()).getViewSettings();
    }

    /** Ends a gesture of the pointer: the cursor goes back to the arrow. */
    public void finishPointerAction() {
        resetCursor();
    }

    public void resetCursor() {
        view.getComponent().setCursor(java.awt.Cursor.getDefaultCursor());
    }

    /** Takes the handles and guides a gesture drew off the view. */
    public void clearHandles() {
        view.getWorkspace().clearFigures();
    }

    public void clearGuides() {
        repaintCanvas();
    }

    public void refreshGuides() {
        repaintCanvas();
    }

    public void clearFeedback() {
        view.getWorkspace().clearFigures();
    }

    public void invalidateView() {
        view.getComponent().revalidate();
    }

    public void repaintView() {
        repaintCanvas();
    }

    public void repaintCanvas() {
        view.getComponent().repaint();
    }
}
