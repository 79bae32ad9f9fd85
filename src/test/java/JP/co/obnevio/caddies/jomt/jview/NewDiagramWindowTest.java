package JP.co.obnevio.caddies.jomt.jview;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERSubtypeRelationship;
import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleERAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleEREntity;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleERRelationship;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import org.junit.jupiter.api.Test;

/** Needs a display (Xvfb). Diagrams made with Diagram > New Diagram, filled by dragging from the tree and the mind map. */
class NewDiagramWindowTest extends WindowTestBase {
    static void menu(String name) throws Exception {
        SwingUtilities.invokeAndWait(() -> MainWindowTest.item(name).doClick());
    }

    static DiagramView current() throws Exception {
        return MainWindowTest.edt(() -> window.getEditorView().getCurrentEditor().getDiagramView());
    }

    /** Drags with the mouse from one screen point to another. */
    void dragOnScreen(Point from, Point to) throws Exception {
        robot.mouseMove(from.x, from.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 20; i++) {
            robot.mouseMove(from.x + (to.x - from.x) * i / 20, from.y + (to.y - from.y) * i / 20);
        }
        robot.delay(200);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        robot.delay(300);
        robot.waitForIdle();
    }

    /** The screen point of the tree row showing e, after selecting the rows of all. */
    static Point treeRow(UModelElement e, UModelElement... all) throws Exception {
        return MainWindowTest.edt(() -> {
            JTree tree = window.getSidePane().getProjectTreePart().getTree();
            Point p = null;
            tree.clearSelection();
            for (int i = 0; i < tree.getRowCount(); i++) {
                Object row = ((DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent()).getUserObject();
                if (List.of(all).contains(row)) {
                    tree.addSelectionRow(i);
                }
                if (row == e) {
                    Rectangle r = tree.getRowBounds(i);
                    p = new Point(r.x + 10, r.y + r.height / 2);
                    SwingUtilities.convertPointToScreen(p, tree);
                }
            }
            return p;
        });
    }

    static Point onScreen(DiagramView v, int x, int y) throws Exception {
        return MainWindowTest.edt(() -> {
            Point p = new Point(x, y);
            SwingUtilities.convertPointToScreen(p, v.getComponent());
            return p;
        });
    }

    @Test
    void anERDiagramFromTheMenuTakesEntitiesDraggedFromTheTreeAndShowSubtypeShowsTheSubtype() throws Exception {
        ERSubtypeRelationship kind = MainWindowTest.edt(() -> {
            JomtEntityStore store = ProjectContext.getCurrentProject().doc;
            UModel model = DefaultModelProvider.getCurrentModel();
            store.beginTransaction();
            EREntity customer = new SimpleEREntity(store).createEREntity(model, "Customer");
            new SimpleERAttribute(store).createERAttribute(customer, "id", null, true);
            EREntity member = new SimpleEREntity(store).createEREntity(model, "Member");
            ERSubtypeRelationship r = new SimpleERRelationship(store).createERSubtypeRelationship(model, customer, member);
            store.commitTransaction();
            return r;
        });
        menu("managementview.menu.diagram.new.er");
        DiagramView er = current();
        assertTrue(er.getDiagram() instanceof UERDiagram);
        assertEquals("Select", MainWindowTest.edt(() ->
            ((AbstractButton) ((JToolBar) window.getEditorView().getCurrentEditor().getContent().getComponent(0)).getComponent(0)).getText()));
        dragOnScreen(treeRow(kind.getSupertype(), kind.getSupertype(), kind.getSubtype()), onScreen(er, 60, 60));
        assertEquals(2, er.getDiagram().getPresentations().size());

        SwingUtilities.invokeAndWait(() -> window.getSidePane().getProjectTreePart().select(kind));
        menu("managementview.menu.tool.er.subtype");
        assertEquals("Member", window.getPropertyView().getInheritancePanel().getEntityName());
        menu("managementview.menu.tool.er.supertype");
        assertEquals("Customer", window.getPropertyView().getInheritancePanel().getEntityName());
    }
}
