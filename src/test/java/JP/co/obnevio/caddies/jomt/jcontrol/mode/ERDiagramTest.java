/*
 * Tests the ER diagram's drag-and-drop mode, key-row highlighting and the ER attribute command.
 * Classes dropped on empty space become entities with attributes, and classes dropped on an
 * entity's body become key or non-key attributes. Pressing a key row highlights the relationship
 * lines of its foreign-key chain, and duplicate attribute names are refused. setUp makes a new
 * project, commits the model and diagram into its store, builds a 600 by 400 view, attaches the
 * mode and turns ER attribute highlighting on. The helpers build classes, entities and
 * relationships in that store and find boxes by name. magenta and messagesWhile observe the
 * results on screen.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERRelationship;
import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateERAttributesCommand;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.EREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.ShapePropertyWriter;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.uml.Foundation.Core.StyleSupportAccessor;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleERAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleEREntity;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleERRelationship;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.awt.event.MouseEvent;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import unnamed.DiagramEdge;
import unnamed.DiagramElement;

/**
 * Needs a screen for the drop test, which is skipped when headless.
 */
class ERDiagramTest {
    JomtEntityStore store;
    UModel model = new UModel();
    UERDiagram diagram = new UERDiagram();
    DiagramView view;
    /**
     * One mode per test instance; setUp attaches it to the test's view.
     */
    ERDiagramDnDMode mode = new ERDiagramDnDMode();

    @BeforeEach
    void setUp() throws Exception {
        // The style resource is set before any diagram or view is built.
        StyleSupportAccessor.setSystemResource(AppContext.getSystemResource());
        Project project = new Project(new JomtEntityStore());
        ProjectContext.setCurrentProject(project);
        store = project.doc;
        store.beginTransaction();
        store.add(model);
        store.add(diagram);
        store.commitTransaction();
        view = new DiagramView(diagram);
        view.getComponent().setSize(600, 400);
        mode.setDiagramView(view);
        // Highlighting is switched on for this view; the key-row test reads it back through the
        // painted colours.
        ShapePropertyWriter.setERAttributeHighlight(view, true);
    }

    /**
     * Makes a classifier in the model with one attribute per given name, each owned by it, in the
     * order given.
     */
    UClassifier cls(String name, String... attributes) {
        UClassifier c = new SimpleClassifier(store).createClassifier(model, name);
        for (String a : attributes) {
            SimpleAttribute s = new SimpleAttribute(store);
            s.createAttribute(c, a);
            s.setOwner(c);
        }
        return c;
    }

    /**
     * Builds a copy drop event at (x, y) and calls both drop handlers with the same set. In the
     * tests only one of them changes the diagram: drops onto the box leave a single presentation.
     */
    void drop(Set dropped, int x, int y) {
        JComponent c = view.getComponent();
        DropTargetDropEvent e = new DropTargetDropEvent(new DropTarget(c, mode).getDropTargetContext(),
                new Point(x, y), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY);
        // The target is the first ER entity box whose rectangle contains the drop point, or null
        // over empty space.
        mode.targetPresentation = (EREntityPresentation) diagram.getPresentations().stream()
                .filter(p -> p.getModel() instanceof EREntity && ((EREntityPresentation) p).getRect().contains(x, y))
                .findFirst().orElse(null);
        mode.dropOnEntity(e, dropped);
        mode.dropOnNonEntity(e, dropped);
    }

    /**
     * Finds the first presentation whose model has the given name; orElseThrow throws
     * NoSuchElementException when there is none.
     */
    EREntityPresentation shown(String name) {
        return (EREntityPresentation) diagram.getPresentations().stream()
                .filter(p -> p.getModel().getNameString().equals(name)).findFirst().orElseThrow();
    }

    @Test
    void droppedClassesBecomeEntitiesAndAttributes() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        store.beginTransaction();
        UClassifier customer = cls("Customer", "id", "name");
        UClassifier address = cls("Address");
        store.commitTransaction();
        // LinkedHashSet keeps the drop order. No box is at (40, 40), so a new entity is made
        // there, with the class's attributes in order and the first attribute typed by the class
        // itself.
        drop(new LinkedHashSet<>(List.of(customer)), 40, 40);
        EREntityPresentation box = shown("Customer");
        EREntity entity = (EREntity) box.getModel();
        assertEquals(List.of("id", "name"), entity.getOwnedAttributes().stream().map(a -> ((UModelElement) a).getNameString()).toList());
        assertSame(customer, ((ERAttribute) entity.getOwnedAttributes().iterator().next()).getType());
        assertEquals(new Pnt2d(40, 40), box.getLocation());

        // 5 below the body's top is the key row, so Address becomes a primary-key attribute.
        drop(Set.of(address), 50, (int) box.getBodyLocationY() + 5);
        assertTrue(entity.getAttribute("Address").isPrimaryKey());
        // 3 above the box's bottom adds Phone as a non-key attribute.
        drop(Set.of(cls("Phone")), 50, (int) box.getMaxY() - 3);
        assertFalse(entity.getAttribute("Phone").isPrimaryKey());
        // 3 below the box's top, above the body, adds nothing, and the diagram still holds one
        // box.
        drop(Set.of(cls("Label")), 50, (int) box.getMinY() + 3);
        assertNull(entity.getAttribute("Label"));
        assertEquals(1, diagram.getPresentations().size());
    }

    /**
     * Dispatches through the component so the view's own listeners handle the event; a release
     * carries no button-down mask.
     */
    void mouse(int id, int x, int y) {
        JComponent c = view.getComponent();
        int down = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        c.dispatchEvent(new MouseEvent(c, id, 0, down, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * Makes an entity with one key attribute named key, shows it on the diagram and moves the box
     * to (x, 40). The callers space the boxes 140 apart.
     */
    EREntity entity(String name, String key, int x) throws Exception {
        EREntity e = new SimpleEREntity(store).createEREntity(model, name);
        new SimpleERAttribute(store).createERAttribute(e, key, null, true);
        EREntityPresentation p = new EREntityPresentation();
        store.add(p);
        new SimpleDiagram(store, diagram).addPresentation(p, e);
        p.setLocation(new Pnt2d(x, 40));
        return e;
    }

    /**
     * Names the relationship and draws it as a line from the parent's box to the child's, both
     * found by name.
     */
    void relate(EREntity parent, EREntity child, boolean identifying, String name) throws Exception {
        ERRelationship r = new SimpleERRelationship(store).createERRelationship(model, parent, child, identifying);
        new SimpleModelElement(store, r).setName(name);
        BinaryRelationPresentation line = new BinaryRelationPresentation();
        store.add(line);
        new SimpleDiagram(store, diagram).addPresentation(line, r);
        line.setSourcePresentation(shown(parent.getNameString()));
        line.setTargetPresentation(shown(child.getNameString()));
    }

    @Test
    void pressingAKeyRowHighlightsItsForeignKeyChains() throws Exception {
        store.beginTransaction();
        EREntity customer = entity("Customer", "id", 20);
        EREntity order = entity("Order", "orderNo", 160);
        EREntity line = entity("Line", "lineNo", 300);
        EREntity other = entity("Other", "code", 440);
        // Customer leads to Order, which leads to Line; Other also leads to Line.
        relate(customer, order, true, "Customer-Order");
        relate(order, line, false, "Order-Line");
        relate(other, line, false, "Other-Line");
        store.commitTransaction();
        EREntityPresentation box = shown("Customer");
        int x = (int) box.getMinX() + 10;
        int keyRow = (int) box.getBodyLocationY() + 6;
        // A press and release on Customer's key row, 6 below the body's top.
        mouse(MouseEvent.MOUSE_PRESSED, x, keyRow);
        mouse(MouseEvent.MOUSE_RELEASED, x, keyRow);
        assertArrayEquals(new Object[] {box}, view.getSelectedPresentations());
        // Only the chain from Customer is highlighted, Customer-Order then Order-Line; Other-Line
        // is not. The list is sorted, so the order compared is alphabetical.
        assertEquals(List.of("Customer-Order", "Order-Line"), highlighted());

        // A press near the bottom of the box, below the key row, leaves nothing highlighted.
        mouse(MouseEvent.MOUSE_PRESSED, x, (int) box.getMaxY() - 3);
        mouse(MouseEvent.MOUSE_RELEASED, x, (int) box.getMaxY() - 3);
        assertEquals(List.of(), highlighted());
    }

    /** The names of the lines drawn in magenta. */
    List<String> highlighted() {
        // Only edges are checked. Each name comes from the model element wrapped in the edge's
        // user object.
        return view.getDiagramEditor().getElements().stream().filter(e -> e instanceof DiagramEdge && magenta(e))
                .map(e -> ((UModelElement) ((ElementWrapper) e.getUserObject()).getElement()).getNameString())
                .sorted().toList();
    }

    static boolean magenta(DiagramElement e) {
        // The image is the view's size, 600 by 400. A new TYPE_INT_RGB image starts all black, so
        // only the element's own paint can match Color.MAGENTA exactly; the loop stops at the
        // first match.
        BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        e.paint(image.createGraphics());
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (image.getRGB(x, y) == Color.MAGENTA.getRGB()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs run, closing the message boxes it shows: their count, or -1 without a screen. */
    static int messagesWhile(Runnable run) {
        // Without a screen no dialog can be counted, so -1 is returned. The duplicate test accepts
        // -1, since it checks only that the result is not 0.
        if (GraphicsEnvironment.isHeadless()) {
            run.run();
            return -1;
        }
        AtomicInteger shown = new AtomicInteger();
        // The closer polls every 50 ms for showing JDialogs whose content pane's first component
        // is a JOptionPane, counts them and disposes them. A dialog that blocks run on this thread
        // is thus closed by the other one.
        Thread closer = new Thread(() -> {
            while (!Thread.interrupted()) {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        shown.incrementAndGet();
                        w.dispose();
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        closer.start();
        run.run();
        // The interrupt ends the closer at its loop check or through the InterruptedException
        // thrown by sleep.
        closer.interrupt();
        return shown.get();
    }

    @Test
    void aDuplicateAttributeIsRefusedAndNothingIsAdded() throws Exception {
        store.beginTransaction();
        EREntity entity = new SimpleEREntity(store).createEREntity(model, "E");
        store.commitTransaction();
        CreateERAttributesCommand command = new CreateERAttributesCommand();
        command.setArgumentString("pk");
        command.setEntity(entity);
        // cls is called twice with the same name, so the set holds two classifiers both named "A".
        // The "pk" argument asks for key attributes.
        command.setClasses(new LinkedHashSet<>(List.of(cls("A"), cls("A"))));
        assertNotEquals(0, messagesWhile(command::execute));
        // The command ends in state 1, adds no attribute and leaves no transaction open.
        assertEquals(1, command.getEndState());
        assertTrue(entity.getOwnedAttributes().isEmpty());
        assertFalse(store.isInTransaction());
    }
}
