package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.view.swing.DiagramScrollPane;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.JomtMode;
import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jviewElement.InlineEditor;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import unnamed.DiagramCanvas;
import unnamed.DiagramElement;
import unnamed.DiagramEditor;
import unnamed.PresentationHolder;

/**
 * Shows one diagram on a canvas and hands each mouse and key event to its chain of modes (the
 * added ones, then the tool mode or else the default one) until one consumes it.
 */
public class DiagramView {
    private final UDiagram diagram;
    private final PresentationHolder presentationHolder = new PresentationHolder();
    private final DiagramCanvas canvas;
    private final CanvasScrollPane scrollPane;
    private final DiagramEditor editor;
    private final ViewWorkspace workspace;
    private final List<IUPresentation> selection = new ArrayList<>();
    private final List<JomtMode> modes = new ArrayList<>();
    private JomtMode defaultMode;
    private JomtMode mode;
    private InlineEditor inlineEditor;
    private Runnable editCommitter;
    private final ModeChain chain = new ModeChain();
    private final Map<String, Object> properties = new HashMap<>();
    private JPopupMenu popupMenu;

    /** Makes the view of a diagram of the current project; JomtUtilities2.setDnDMode gives it the select and drop mode of its kind. */
    public DiagramView(UDiagram diagram) {
        this.diagram = diagram;
        canvas = new DiagramCanvas(this);
        scrollPane = new CanvasScrollPane(this);
        editor = new DiagramEditor(this);
        workspace = new ViewWorkspace(canvas);
        canvas.addMouseListener(chain);
        canvas.addMouseMotionListener(chain);
        canvas.addKeyListener(chain);
        Project project = ProjectContext.getCurrentProject();
        if (project != null) {
            project.doc.addListener(entities -> refresh());
        }
        refresh();
    }

    public UDiagram getDiagram() {
        return diagram;
    }

    public String getTitle() {
        return diagram.getNameString();
    }

    public JComponent getComponent() {
        return canvas;
    }

    /** The canvas with its scroll bars, as the diagram's window shows it. */
    public JComponent getScrollPane() {
        return scrollPane;
    }

    public DiagramEditor getDiagramEditor() {
        return editor;
    }

    public PresentationHolder getPresentationHolder() {
        return presentationHolder;
    }

    public ViewWorkspace getWorkspace() {
        return workspace;
    }

    /** Drops selected presentations that left the diagram and draws everything again. */
    public void refresh() {
        selection.retainAll(diagram.getPresentations());
        editor.refresh();
        scrollPane.update();
    }

    /** Ends in-place editing without committing it. */
    public void stopEditing() {
        if (inlineEditor != null) {
            inlineEditor.setEditing(false);
            inlineEditor = null;
        }
        refresh();
    }

    public InlineEditor getInlineEditor() {
        return inlineEditor;
    }

    public void setInlineEditor(InlineEditor inlineEditor) {
        this.inlineEditor = inlineEditor;
    }

    /** The menu a right click on the canvas shows. */
    public void setPopupMenu(JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    /** Shows the popup menu at (x, y) of the canvas; its commands get that point as theirs. */
    public void showPopupMenu(int x, int y) {
        if (popupMenu != null) {
            popupMenu.putClientProperty("point", new java.awt.Point(x, y));
            popupMenu.show(canvas, x, y);
        }
    }

    /** Commits the in-place edit through the select mode's committer. */
    public void commitEditing() {
        if (editCommitter != null) {
            editCommitter.run();
        } else {
            stopEditing();
        }
    }

    public void setEditCommitter(Runnable editCommitter) {
        this.editCommitter = editCommitter;
    }

    /** Fits the open in-place editor to its text. */
    public void updateEditor() {
        if (inlineEditor != null) {
            JComponent text = inlineEditor.getTextComponent();
            Dimension size = text.getPreferredSize();
            text.setSize(Math.max(text.getWidth(), size.width + 4), Math.max(text.getHeight(), size.height));
        }
    }

    /** The selected figures, each with its in-place editors. */
    public DiagramEditor getSelectionModel() {
        return editor;
    }

    /** Hands mouse events along the mode chain. */
    public MouseListener getDiagramListener() {
        return chain;
    }

    public boolean isIconButtonMode() {
        return Boolean.TRUE.equals(properties.get("icon_button"));
    }

    /** A drawing option of this view, as ShapePropertyWriter sets it. */
    public Object getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, Object value) {
        properties.put(key, value);
    }

    /** The size of the visible canvas, in pixels. */
    public Dimension getViewSize() {
        return canvas.getSize();
    }

    /** The part of the model the canvas shows. */
    public Rectangle2d getVisibleBounds() {
        PresentationHolder h = presentationHolder;
        return new Rectangle2d(h.toModelX(0), h.toModelY(0), canvas.getWidth() / h.getZoom(), canvas.getHeight() / h.getZoom());
    }

    /** Moves the view over the diagram by v, in model units. */
    public void scroll(Vec2d v) {
        presentationHolder.scroll(v);
        scrollPane.update();
        canvas.repaint();
    }

    public UPresentation[] getSelectedPresentations() {
        return selection.toArray(new UPresentation[0]);
    }

    /** The selected presentations, each wrapped with its model. */
    public Object[] getSelectedModels() {
        return selection.stream().map(this::wrapperOf).toArray();
    }

    /** The wrapper the presentation's figure carries, so that the figure is found by it. */
    private ElementWrapper wrapperOf(IUPresentation p) {
        for (DiagramElement e : editor.getElements()) {
            if (((ElementWrapper) e.getUserObject()).getPresentation() == p) {
                return (ElementWrapper) e.getUserObject();
            }
        }
        return new ElementWrapper(p, p.getModel(), null);
    }

    /** Every presentation of the diagram, each wrapped with its model. */
    public Object[] getAllModels() {
        return diagram.getPresentations().stream().map(p -> new ElementWrapper(p, p.getModel(), null)).toArray();
    }

    public boolean isSelected(IUPresentation p) {
        return selection.contains(p);
    }

    /** Adds p to the selection; a single selected presentation's model is shown in the property view. */
    public void select(IUPresentation p) {
        if (!selection.contains(p)) {
            selection.add(p);
        }
        if (selection.size() == 1 && p.getModel() != null && WindowContext.getMainWindow() != null) {
            WindowContext.getMainWindow().getSidePane().getProjectTreePart().select(p.getModel());
        }
        canvas.repaint();
    }

    /** Shows the selection again; with show, a single selected model also in the project tree. */
    public void updateSelection(boolean show) {
        if (show && selection.size() == 1) {
            select(selection.get(0));
        }
        canvas.repaint();
    }

    public void deselect(IUPresentation p) {
        selection.remove(p);
        canvas.repaint();
    }

    public void clearSelection() {
        selection.clear();
        canvas.repaint();
    }

    /** The tool toggles are the view's boolean properties; the scrolled area's reset clears the tool mode and the template bar. */
    public DiagramEditorPeer getUiViewPeer() {
        return new DiagramEditorPeer() {
            @Override
            public boolean isToggleSelected(String id) {
                return Boolean.TRUE.equals(getProperty(id));
            }

            @Override
            public DiagramScrollPane getScrollPane() {
                return scrollPane;
            }
        };
    }

    /** The mode that answers when no tool mode is set: the select and drop mode. */
    public void setDefaultMode(JomtMode defaultMode) {
        this.defaultMode = defaultMode;
    }

    /** Sets the tool mode, which answers instead of the default one; null goes back to it. */
    public void setMode(JomtMode mode) {
        this.mode = mode;
        if (mode != null) {
            mode.setDiagramView(this);
            // A tool takes the pointer from here, so the figures are drawn again without their icon buttons.
            editor.refresh();
        }
    }

    /** Adds a mode that gets each event before the tool or default mode. */
    public void addMode(JomtMode mode) {
        modes.add(mode);
        mode.setDiagramView(this);
    }

    /** The modes that get an event, in order. */
    List<JomtMode> getModeChain() {
        List<JomtMode> chain = new ArrayList<>(modes);
        JomtMode last = mode != null ? mode : defaultMode;
        if (last != null) {
            chain.add(last);
        }
        return chain;
    }

    /** Hands each event of the canvas along the mode chain until a mode consumes it. */
    private class ModeChain implements MouseListener, MouseMotionListener, KeyListener {
        private void dispatch(MouseEvent e, java.util.function.BiConsumer<JomtMode, MouseEvent> handler) {
            for (JomtMode m : getModeChain()) {
                handler.accept(m, e);
                if (e.isConsumed()) {
                    return;
                }
            }
        }

        private void dispatch(KeyEvent e, java.util.function.BiConsumer<JomtMode, KeyEvent> handler) {
            for (JomtMode m : getModeChain()) {
                handler.accept(m, e);
                if (e.isConsumed()) {
                    return;
                }
            }
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            dispatch(e, JomtMode::mouseClicked);
        }

        @Override
        public void mousePressed(MouseEvent e) {
            canvas.requestFocusInWindow();
            dispatch(e, JomtMode::mousePressed);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            dispatch(e, JomtMode::mouseReleased);
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            dispatch(e, JomtMode::mouseEntered);
        }

        @Override
        public void mouseExited(MouseEvent e) {
            dispatch(e, JomtMode::mouseExited);
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            dispatch(e, JomtMode::mouseDragged);
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            dispatch(e, JomtMode::mouseMoved);
        }

        @Override
        public void keyTyped(KeyEvent e) {
            dispatch(e, JomtMode::keyTyped);
        }

        @Override
        public void keyPressed(KeyEvent e) {
            dispatch(e, JomtMode::keyPressed);
        }

        @Override
        public void keyReleased(KeyEvent e) {
            dispatch(e, JomtMode::keyReleased);
        }
    }
}
