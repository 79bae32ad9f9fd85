package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jcontrol.MoveCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.ResizeCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities;
import JP.co.obnevio.caddies.jomt.jutil.PresentationFinder;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.TopicChooserDialog;
import JP.co.obnevio.caddies.jomt.jviewElement.DirectEditor;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.GraphicsEnvironment;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import unnamed.DiagramCanvas;
import unnamed.DiagramElement;
import unnamed.DndCommandAction;
import unnamed.FeedbackFigure;

/**
 * The select mode of a diagram and its drop target: press to select (Shift adds), drag to move the
 * selection, drag a knob to resize, drag on empty space to select an area; model elements dragged
 * from the project tree are dropped through the hooks its subclasses fill.
 */
public class DiagramDnDMode extends DiagramMode implements DropTargetListener {
    /** What the project tree (model elements) and a mind map (its topics) hand on: a List. */
    public static final DataFlavor MODEL_FLAVOR =
        new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.util.List", "model elements");

    /** The items handed on in MODEL_FLAVOR, as a drop reads them. */
    public static Transferable modelTransferable(List items) {
        return new Transferable() {
            @Override
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {MODEL_FLAVOR};
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return MODEL_FLAVOR.equals(flavor);
            }

            @Override
            public Object getTransferData(DataFlavor flavor) {
                return items;
            }
        };
    }

    private static final int MOVE = 1;
    private static final int RESIZE = 2;
    private static final int AREA = 3;

    /** The presentation under the drop point, or null. */
    protected IJomtPresentation targetPresentation;

    /** Where a drop would go, outlined while dragging. */
    protected final Rectangle2d dropArea = new Rectangle2d();

    private final List<FeedbackFigure> feedback = new ArrayList<>();
    private int gesture;
    private Pnt2d start;
    private IRectPresentation resized;
    private Pnt2d fixedCorner;

    /** Makes this the view's default mode and its drop target. */
    @Override
    public void setDiagramView(DiagramView view) {
        super.setDiagramView(view);
        view.setDefaultMode(this);
        view.setEditCommitter(() -> finishInlineEdit(null, false));
        if (!GraphicsEnvironment.isHeadless()) {
            new DropTarget(view.getComponent(), DnDConstants.ACTION_COPY_OR_MOVE, this, true);
        }
    }

    /** A press outside the in-place editor commits it; a double click on a text starts editing it. */
    @Override
    public void mousePressed(MouseEvent e) {
        if (diagramView.getInlineEditor() != null) {
            finishInlineEdit(e, true);
        }
        if (SwingUtilities.isRightMouseButton(e)) {
            DiagramElement hit = findTargetElement(hitTestEvent(e, 0, true));
            IJomtPresentation p = hit == null ? null : getPresentation(hit);
            if (p != null && !diagramView.isSelected(p)) {
                diagramView.clearSelection();
                diagramView.select(p);
            }
            diagramView.showPopupMenu(e.getX(), e.getY());
            e.consume();
            return;
        }
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        start = toModelPoint(e);
        if (e.getClickCount() == 2 && startEditingAt(start)) {
            e.consume();
            return;
        }
        resized = findKnobOwner(start);
        if (resized != null) {
            gesture = RESIZE;
            fixedCorner = new Pnt2d(start.x < resized.getCenterX() ? resized.getMaxX() : resized.getMinX(),
                start.y < resized.getCenterY() ? resized.getMaxY() : resized.getMinY());
        } else {
            DiagramElement hit = findTargetElement(hitTestEvent(e, 0, true));
            IJomtPresentation p = hit == null ? null : getPresentation(hit);
            if (p == null) {
                if (!e.isShiftDown()) {
                    diagramView.clearSelection();
                }
                gesture = AREA;
            } else if (e.isShiftDown() && diagramView.isSelected(p)) {
                diagramView.deselect(p);
                gesture = 0;
            } else {
                if (!e.isShiftDown() && !diagramView.isSelected(p)) {
                    diagramView.clearSelection();
                }
                diagramView.select(p);
                gesture = MOVE;
            }
        }
        dragging = gesture != 0;
        e.consume();
    }

    /** Opens the in-place editor of the text at p, of the frontmost figure; false when there is none. */
    private boolean startEditingAt(Pnt2d p) {
        List<DiagramElement> figures = hitTester.getElements();
        for (int i = figures.size() - 1; i >= 0; i--) {
            for (DiagramElement c : figures.get(i).getChildren()) {
                if (c instanceof DirectEditor && c.getBounds().contains(p.x, p.y)) {
                    ((DirectEditor) c).setEditorVisible(true);
                    ((DirectEditor) c).setEditable(true);
                    return true;
                }
            }
        }
        return false;
    }

    /** The selected box with a knob at p, or null. */
    private IRectPresentation findKnobOwner(Pnt2d p) {
        double half = JomtUtilities.getKnobSize() / coordinateConverter.getZoom();
        for (IUPresentation s : diagramView.getSelectedPresentations()) {
            if (s instanceof IRectPresentation) {
                for (Pnt2d k : DiagramCanvas.knobs((IRectPresentation) s)) {
                    if (Math.abs(k.x - p.x) <= half && Math.abs(k.y - p.y) <= half) {
                        return (IRectPresentation) s;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (gesture == 0) {
            return;
        }
        Pnt2d p = toModelPoint(e);
        clearFeedback();
        if (gesture == MOVE) {
            for (IUPresentation s : diagramView.getSelectedPresentations()) {
                Rectangle2d r = ((IJomtPresentation) s).getBoundsRect();
                addFeedback(r.x + p.x - start.x, r.y + p.y - start.y, r.width, r.height);
            }
        } else {
            Pnt2d from = gesture == RESIZE ? fixedCorner : start;
            addFeedback(Math.min(from.x, p.x), Math.min(from.y, p.y), Math.abs(p.x - from.x), Math.abs(p.y - from.y));
        }
        dispatchAllEvents(e);
        e.consume();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (gesture == 0) {
            return;
        }
        Pnt2d p = toModelPoint(e);
        clearFeedback();
        if (gesture == MOVE && !p.equals(start)) {
            MoveCommand command = new MoveCommand();
            List<IJomtPresentation> selected = new ArrayList<>();
            for (IUPresentation s : diagramView.getSelectedPresentations()) {
                selected.add((IJomtPresentation) s);
            }
            command.setPresentations(selected);
            command.setMoveVector(new Vec2d(p.x - start.x, p.y - start.y));
            performAction(new DndCommandAction(e.getSource(), e.getID(), "Move", command, e.getModifiers()));
        } else if (gesture == RESIZE) {
            ResizeCommand command = new ResizeCommand();
            command.setPresentation(resized);
            command.setLocation(new Pnt2d(Math.min(fixedCorner.x, p.x), Math.min(fixedCorner.y, p.y)));
            command.setSize(Math.max(10, Math.abs(p.x - fixedCorner.x)), Math.max(10, Math.abs(p.y - fixedCorner.y)));
            command.setMoveVector(new Vec2d(p.x - start.x, p.y - start.y));
            performAction(new DndCommandAction(e.getSource(), e.getID(), "Resize", command, e.getModifiers()));
        } else if (gesture == AREA) {
            Rectangle2d area = new Rectangle2d(Math.min(start.x, p.x), Math.min(start.y, p.y),
                Math.abs(p.x - start.x), Math.abs(p.y - start.y));
            for (IUPresentation s : getDiagram().getPresentations()) {
                if (s instanceof IJomtPresentation && ((IJomtPresentation) s).getVisibility()
                    && area.contains(((IJomtPresentation) s).getBoundsRect())) {
                    diagramView.select(s);
                }
            }
        }
        gesture = 0;
        dragging = false;
        diagramView.refresh();
        e.consume();
    }

    /** Ends the gesture under way without a command, as a drag taken out of the view does. */
    protected void cancelGesture() {
        clearFeedback();
        gesture = 0;
        dragging = false;
    }

    private void addFeedback(double x, double y, double w, double h) {
        FeedbackFigure f = new FeedbackFigure(x, y, w, h);
        feedback.add(f);
        viewManager.addFigure(f);
    }

    private void clearFeedback() {
        for (FeedbackFigure f : feedback) {
            viewManager.removeFigure(f);
        }
        feedback.clear();
    }

    /** The drop point in model coordinates. */
    protected Pnt2d getDropPoint(DropTargetDropEvent e) {
        return new Pnt2d(coordinateConverter.toModelX(e.getLocation().x), coordinateConverter.toModelY(e.getLocation().y));
    }

    @Override
    public void dragEnter(DropTargetDragEvent e) {
        dragOver(e);
    }

    /** Outlines the box under the pointer that would take the drop. */
    @Override
    public void dragOver(DropTargetDragEvent e) {
        Pnt2d p = new Pnt2d(coordinateConverter.toModelX(e.getLocation().x), coordinateConverter.toModelY(e.getLocation().y));
        IJomtPresentation under = PresentationFinder.findPresentationAt(getDiagram(), null, p, false);
        dropArea.setRect(0, 0, 0, 0);
        if (under instanceof IRectPresentation) {
            acceptPresentation((IRectPresentation) under);
        }
        clearFeedback();
        addFeedback(dropArea.x, dropArea.y, dropArea.width, dropArea.height);
        moveSwimlanes(new ArrayList(), p);
    }

    /** Follows a drag over the lanes of an activity diagram; the lanes moved, if any, are given. */
    protected void moveSwimlanes(List lanes, Pnt2d p) {
    }

    /** Hides the lane outlines of a drag. */
    protected void resetRects() {
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent e) {
    }

    @Override
    public void dragExit(DropTargetEvent e) {
        clearFeedback();
        resetRects();
    }

    /** Sorts what was dropped into topics and accepted model elements, and hands them to the drop hooks. */
    @Override
    public void drop(DropTargetDropEvent e) {
        clearFeedback();
        resetRects();
        if (!e.isDataFlavorSupported(MODEL_FLAVOR)) {
            e.rejectDrop();
            return;
        }
        e.acceptDrop(DnDConstants.ACTION_COPY);
        try {
            List topics = new ArrayList();
            Set elements = new LinkedHashSet();
            for (Object o : (List) e.getTransferable().getTransferData(MODEL_FLAVOR)) {
                if (o instanceof IMMTopicPresentation) {
                    topics.add(o);
                } else if (canAccept(o)) {
                    elements.add(o);
                }
            }
            targetPresentation = PresentationFinder.findPresentationAt(getDiagram(), null, getDropPoint(e), false);
            if (!topics.isEmpty()) {
                dropTopics(e, topics);
            }
            if (!elements.isEmpty()) {
                dropOnEntity(e, elements);
                dropOnNonEntity(e, elements);
            }
            e.dropComplete(true);
        } catch (java.awt.datatransfer.UnsupportedFlavorException | java.io.IOException ex) {
            e.dropComplete(false);
        }
        diagramView.refresh();
    }

    /** Whether the diagram takes a dropped object. */
    protected boolean canAccept(Object o) {
        return acceptsDropObject(o);
    }

    protected boolean acceptsDropObject(Object o) {
        return canAcceptObject(o);
    }

    /** Nothing is taken here; each diagram kind says what it takes. */
    protected boolean canAcceptObject(Object o) {
        return false;
    }

    /** Drops elements onto the presentation under the drop point. */
    protected void dropOnEntity(DropTargetDropEvent e, Set elements) {
    }

    protected void dropOnNonEntity(DropTargetDropEvent e, Set elements) {
        createDropCommand(e, elements);
    }

    protected void createDropCommand(DropTargetDropEvent e, Set elements) {
        dropElements(e, elements);
    }

    /** Makes presentations of the elements at the drop point; the diagram kinds that take elements do it. */
    protected void dropElements(DropTargetDropEvent e, Set elements) {
    }

    /** Drops mind-map topics; the diagram kinds that take topics do it. */
    protected void dropTopics(DropTargetDropEvent e, List topics) {
    }

    /** Makes elements of the topics chosen in the dialog, at the point; the diagram kinds that take topics do it. */
    protected void dropChosenTopics(Pnt2d point, TopicChooserDialog dialog) {
    }

    /** The drop would go into this box. */
    protected void acceptPresentation(IRectPresentation presentation) {
        dropArea.setRect(presentation.getRect());
    }
}
