/*
 * GUI tests that drive the main window through its menu items and through real mouse drags made
 * with the robot from the shared test base. They create ER, mind map and data flow diagrams, then
 * check the model that results. Each test runs Swing work on the event thread through
 * MainWindowTest.edt or invokeAndWait, and reads the window, robot, view and home fields the tests
 * share. Diagram helpers read the editor that is current at the time of the call, so a menu call
 * that opens a diagram must come before current().
 */
package JP.co.obnevio.caddies.jomt.jview;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.jomt.jmodel.EREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ERSubtypeRelationshipPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleERAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleEREntity;
import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.io.FileInputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import javax.swing.JButton;
import javax.swing.AbstractButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;

/** Needs a display (Xvfb). Diagrams made with Diagram > New Diagram, filled by dragging from the tree and the mind map. */
class NewDiagramWindowTest extends WindowTestBase {
    static void menu(String name) throws Exception {
        // invokeAndWait returns only after the click's handlers have run, so the next step sees
        // the new editor or selection.
        SwingUtilities.invokeAndWait(() -> MainWindowTest.item(name).doClick());
    }

    static DiagramView current() throws Exception {
        // Returns the view of whichever editor is current right now, normally the one the last
        // menu call opened.
        return MainWindowTest.edt(() -> window.getEditorView().getCurrentEditor().getDiagramView());
    }

    /** Drags with the mouse from one screen point to another. */
    void dragOnScreen(Point from, Point to) throws Exception {
        robot.mouseMove(from.x, from.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // Moves in 20 equal steps so the drag source receives motion events between press and
        // release; from (0,0) to (100,40), step 5 lands at (25,10) because integer division
        // follows the multiplication.
        for (int i = 1; i <= 20; i++) {
            robot.mouseMove(from.x + (to.x - from.x) * i / 20, from.y + (to.y - from.y) * i / 20);
        }
        // The waits before and after the release give the drop handler time to finish before the
        // test reads the model.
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
            // Clearing the selection first makes the drag carry exactly the rows of all, so
            // treeRow(customer, customer, member, order) drags three entities together.
            tree.clearSelection();
            for (int i = 0; i < tree.getRowCount(); i++) {
                Object row = ((DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent()).getUserObject();
                if (List.of(all).contains(row)) {
                    tree.addSelectionRow(i);
                }
                if (row == e) {
                    Rectangle r = tree.getRowBounds(i);
                    // Takes a point 10 px in from the row's left edge at half its height; p stays
                    // null if no visible row shows e.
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
            // Turns view-local coordinates into screen coordinates for the robot.
            SwingUtilities.convertPointToScreen(p, v.getComponent());
            return p;
        });
    }

    /** The box showing e on the current view. */
    EREntityPresentation box(EREntity e) {
        // Searches the shared view field, so view must be set first; get() throws if e has no
        // presentation there.
        return (EREntityPresentation) view.getDiagram().getPresentations().stream().filter(p -> p.getModel() == e).findFirst().get();
    }

    @Test
    void anERDiagramFromTheMenuTakesEntitiesDraggedFromTheTreeAndLinesDrawnWithThePalette() throws Exception {
        EREntity customer = entity("Customer", "id");
        EREntity member = entity("Member", "no");
        EREntity order = entity("Order", "orderNo");
        menu("managementview.menu.diagram.new.er");
        view = current();
        assertTrue(view.getDiagram() instanceof UERDiagram);
        // Confirms that the first button on the editor's toolbar is the Select tool.
        assertEquals("Select", MainWindowTest.edt(() ->
            ((AbstractButton) ((JToolBar) window.getEditorView().getCurrentEditor().getContent().getComponent(0)).getComponent(0)).getText()));
        // Drops all three selected entities at once, hence three presentations.
        dragOnScreen(treeRow(customer, customer, member, order), onScreen(view, 60, 60));
        assertEquals(3, view.getDiagram().getPresentations().size());
        // The gap column sits 5 px right of Customer's box, so the Expand Space drags start to the
        // right of it.
        int gap = (int) box(customer).getMaxX() + 5;
        tool("Expand Space");
        drag(gap, 200, gap + 120, 200);
        int y = (int) box(customer).getCenterY();
        tool("Subtype");
        drag((int) box(customer).getCenterX(), y, (int) box(member).getCenterX(), y);
        tool("Relationship");
        drag((int) box(customer).getCenterX(), y, (int) box(order).getCenterX(), y);
        // After the Relationship line, Order holds an attribute named "id" that is not a primary
        // key, while the Subtype line makes "id" a primary key of Member.
        assertTrue(order.getAttribute("id") != null && !order.getAttribute("id").isPrimaryKey());
        assertTrue(member.getAttribute("id").isPrimaryKey());

        ERSubtypeRelationshipPresentation line = (ERSubtypeRelationshipPresentation) view.getDiagram().getPresentations().stream()
            .filter(ERSubtypeRelationshipPresentation.class::isInstance).findFirst().get();
        double labelX = line.getRect().getMinX();
        double memberX = box(member).getMinX();
        tool("Expand Space");
        // This drag spans 30 px, and the label of the subtype line and Member's box must each
        // shift by exactly that span.
        drag(gap + 10, 200, gap + 40, 200);
        assertEquals(30, line.getRect().getMinX() - labelX);
        assertEquals(30, box(member).getMinX() - memberX);

        // With the line selected in the tree, the subtype and supertype menu items put Member and
        // then Customer into the inheritance panel.
        SwingUtilities.invokeAndWait(() -> window.getSidePane().getProjectTreePart().select(line.getModel()));
        menu("managementview.menu.tool.er.subtype");
        assertEquals("Member", window.getPropertyView().getInheritancePanel().getEntityName());
        menu("managementview.menu.tool.er.supertype");
        assertEquals("Customer", window.getPropertyView().getInheritancePanel().getEntityName());
    }

    static EREntity entity(String name, String key) throws Exception {
        return MainWindowTest.edt(() -> {
            JomtEntityStore store = ProjectContext.getCurrentProject().doc;
            store.beginTransaction();
            // Creates the entity in the current model with one attribute named key; the last
            // argument is true here and false for the extra "name" attribute in the conversion
            // test.
            EREntity e = new SimpleEREntity(store).createEREntity(DefaultModelProvider.getCurrentModel(), name);
            new SimpleERAttribute(store).createERAttribute(e, key, null, true);
            store.commitTransaction();
            return e;
        });
    }

    @Test
    void topicsDraggedFromAMindMapOntoAnEntityBecomeItsAttributes() throws Exception {
        EREntity customer = entity("Customer", "id");
        menu("managementview.menu.diagram.new.er");
        DiagramView er = current();
        // The entity is dropped first so that its box exists before the mind map opens.
        dragOnScreen(treeRow(customer, customer), onScreen(er, 40, 40));
        menu("managementview.menu.mindmap.create");
        DiagramView map = current();
        MMTopicPresentation root = (MMTopicPresentation) map.getDiagram().getPresentations().get(0);
        SwingUtilities.invokeAndWait(() -> map.select(root));
        // Adds a child under the selected root; the test expects its label to be "Topic".
        menu("managementview.menu.mindmap.add_topic");
        MMTopicPresentation topic = (MMTopicPresentation) root.getChildren().get(0);
        SwingUtilities.invokeAndWait(() -> map.select(topic));
        // Tiling both editors side by side keeps the mind map and the ER view on screen for the
        // drag between them.
        menu("managementview.menu.window.horizontal");
        robot.waitForIdle();
        EREntityPresentation box = (EREntityPresentation) er.getDiagram().getPresentations().get(0);
        // The drop point is 3 px above the bottom of the box, so it lands inside the entity.
        dragOnScreen(onScreen(map, (int) topic.getCenterX(), (int) topic.getCenterY()),
            onScreen(er, (int) box.getCenterX(), (int) box.getMaxY() - 3));
        // The entity then holds its key first, followed by the root's label and "Topic".
        assertEquals(List.of("id", root.getLabel(), "Topic"),
            customer.getOwnedAttributes().stream().map(a -> ((UModelElement) a).getNameString()).toList());
    }

    @Test
    void convertingAnEntityIntoAnExistingClassKeepsOneAttributePerName() throws Exception {
        EREntity entity = entity("Customer", "id");
        UClassifier cls = MainWindowTest.edt(() -> {
            JomtEntityStore store = ProjectContext.getCurrentProject().doc;
            store.beginTransaction();
            new SimpleERAttribute(store).createERAttribute(entity, "name", null, false);
            UClassifier c = new SimpleClassifier(store).createClassifier(DefaultModelProvider.getCurrentModel(), "Customer");
            // The class already has attributes named like both entity attributes, which is the
            // case the conversion must not duplicate.
            for (String a : new String[] {"id", "name"}) {
                SimpleAttribute attribute = new SimpleAttribute(store);
                attribute.createAttribute(c, a);
                attribute.setOwner(c);
            }
            store.commitTransaction();
            return c;
        });
        menu("managementview.menu.diagram.new.er");
        DiagramView er = current();
        dragOnScreen(treeRow(entity, entity), onScreen(er, 40, 40));
        SwingUtilities.invokeAndWait(() -> er.select(er.getDiagram().getPresentations().get(0)));
        CountDownLatch converted = new CountDownLatch(1);
        // The convert item opens a modal dialog whose doClick does not return until the dialog
        // closes, so it runs through invokeLater and counts down the latch when it finishes.
        SwingUtilities.invokeLater(() -> {
            MainWindowTest.item("managementview.menu.tool.er.convert").doClick();
            converted.countDown();
        });
        ConvertToJudeModelDialog dialog = null;
        // Polls every 50 ms until a showing ConvertToJudeModelDialog appears among all windows.
        while (dialog == null) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                dialog = w.isShowing() && w instanceof ConvertToJudeModelDialog ? (ConvertToJudeModelDialog) w : dialog;
            }
        }
        Component ok = ClassDiagramWindowTest.component(dialog.getContentPane(), JButton.class, "OK");
        SwingUtilities.invokeAndWait(((AbstractButton) ok)::doClick);
        // Waiting on the latch makes sure the conversion has returned before the class is
        // inspected.
        converted.await();
        // The class keeps just one "id" and one "name", in that order.
        assertEquals(List.of("id", "name"), cls.getStructuralFeatures().stream().map(a -> ((UAttribute) a).getNameString()).toList());
    }

    @Test
    void aTwoLevelDataFlowDiagramExportsBothLevels() throws Exception {
        UActivityDiagram[] dfd = new UActivityDiagram[3];
        for (int i = 0; i < 3; i++) {
            menu("managementview.menu.diagram.new.dfd");
            dfd[i] = (UActivityDiagram) current().getDiagram();
        }
        // Each new data flow diagram gets a numbered default name, so the third is "Data Flow
        // Diagram3".
        assertEquals("Data Flow Diagram3", dfd[2].getNameString());
        // Runs level 1 and then level 0: it drops Diagram3 onto Diagram2's view, then Diagram2
        // onto Diagram1's. The copy i is needed because the lambda cannot capture the changing
        // loop variable.
        for (int level = 1; level >= 0; level--) {
            int i = level;
            DiagramView upper = MainWindowTest.edt(() -> window.showDiagram(dfd[i]).getDiagramView());
            dragOnScreen(treeRow(dfd[i + 1], dfd[i + 1]), onScreen(upper, 80, 80));
        }
        SwingUtilities.invokeAndWait(() -> window.showDiagram(dfd[0]));
        // Presets the answer to the file dialog; the export is then read back from dfd.xls in the
        // same folder.
        Dialogs.answer(home.resolve("dfd").toFile());
        menu("managementview.menu.file.export.dfd_hierarchy");
        try (FileInputStream in = new FileInputStream(home.resolve("dfd.xls").toFile())) {
            HSSFSheet sheet = new HSSFWorkbook(in).getSheetAt(0);
            // Row 3 must name the level-one and level-two diagrams in cells 2 and 4.
            assertEquals("Data Flow Diagram2 Data Flow Diagram3",
                sheet.getRow(3).getCell(2).getStringCellValue() + " " + sheet.getRow(3).getCell(4).getStringCellValue());
        }
    }
}
