/*
 * Starts the real main window inside the test process and runs class-diagram scenarios through its
 * Edit menu, through mouse events sent to the canvas, and in one test through a Robot working the
 * screen. start points user.home at a temporary folder, initialises the application context with
 * fresh preferences and builds a BaseApplication whose start does nothing. It then, on the event
 * thread, initialises the project manager and style resources and hands the main window to
 * MainWindowTest. The static view and doc are shared by all tests and reset by newProject, which
 * must run on the event thread and which each test calls first. newProject opens a new project and
 * fills its diagram with three boxes and two lines in one transaction.
 */
package JP.co.obnevio.caddies.jomt.jview;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ProjectManager;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.UserPreferences;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.StyleSupportAccessor;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.List;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import unnamed.BaseApplication;

/** Needs a display (Xvfb). Starts where Jude.initializeApp goes on after the licence check, then edits a class diagram. */
class CanvasWindowTest {
    @TempDir
    static Path home;
    static DiagramView view;
    static JomtEntityStore doc;

    @BeforeAll
    static void start() throws Exception {
        // Set first, so anything that reads user.home from here on works in the temporary folder.
        System.setProperty("user.home", home.toString());
        AppContext.initialize();
        AppContext.preferences = new UserPreferences();
        // Only constructed: start is overridden to return false and is not called here.
        new BaseApplication() {
            @Override
            public boolean start(String[] args) {
                return false;
            }
        };
        // invokeAndWait blocks until the Swing setup is done, so the window exists before any test
        // runs.
        SwingUtilities.invokeAndWait(() -> {
            AppContext.application.getProjectManager().initialize();
            StyleSupportAccessor.setSystemResource(AppContext.getSystemResource());
            // Stored in MainWindowTest's static field, shared with that class's helpers.
            MainWindowTest.window = ProjectManager.getInstance().getMainWindow();
        });
    }

    /** A new project whose class diagram holds boxes A, B and C, with lines A-B and A-C. */
    static List<IUPresentation> newProject() throws Exception {
        ProjectManager.getInstance().createNewProject();
        doc = ProjectContext.getCurrentProject().doc;
        view = ProjectManager.getInstance().getMainWindow().getEditorView().getCurrentEditor().getDiagramView();
        UDiagram d = view.getDiagram();
        doc.beginTransaction();
        ClassifierPresentation a = ViewFixture.box(doc, d, "A", 40, 40, -1);
        ClassifierPresentation b = ViewFixture.box(doc, d, "B", 300, 40, -2);
        ClassifierPresentation c = ViewFixture.box(doc, d, "C", 40, 200, -3);
        // The list is ordered A, B, C, line A-B, line A-C, and tests reach each one by index 0 to
        // 4.
        List<IUPresentation> all = List.of(a, b, c, line(d, a, b), line(d, a, c));
        doc.commitTransaction();
        view.refresh();
        return all;
    }

    /**
     * Must run inside an open transaction, as in newProject. The line is added with a null model
     * element, and -4 is the depth every such line gets.
     */
    static BinaryRelationPresentation line(UDiagram d, IUPresentation from, IUPresentation to) throws Exception {
        BinaryRelationPresentation r = new BinaryRelationPresentation();
        doc.add(r);
        new SimpleDiagram(doc, d).addPresentation(r, null);
        r.setSourcePresentation(from);
        r.setTargetPresentation(to);
        r.setDepth(-4);
        return r;
    }

    static void run(String item) {
        // For example, "copy" clicks the item named managementview.menu.edit.copy.
        MainWindowTest.item("managementview.menu.edit." + item).doClick();
    }

    @Test
    void copyDeletePasteAndCutKeepOnlyTheLinksInsideTheSelection() throws Exception {
        MainWindowTest.edt(() -> {
            List<IUPresentation> p = newProject();
            // The diagram's live list, so it shows each menu action's result without being read
            // again.
            List<IUPresentation> shown = view.getDiagram().getPresentations();
            view.select(p.get(0));
            view.select(p.get(1));
            view.select(p.get(3));
            run("copy");
            run("delete");
            // Deleting A also takes the line A-C with it, leaving only C. A's model element stays
            // in the document.
            assertEquals(List.of(p.get(2)), shown);
            assertTrue(doc.contains(p.get(0).getModel()));
            // Paste returns A, B and line A-B but not line A-C, which was never copied, giving
            // four presentations, all three pasted ones selected.
            run("paste");
            assertEquals(4, shown.size());
            IBinaryRelationPresentation pasted = (IBinaryRelationPresentation) shown.stream()
                .filter(x -> x instanceof IBinaryRelationPresentation).findFirst().get();
            // The pasted line's source shows A's original model element, not a copy of it.
            assertSame(p.get(0).getModel(), pasted.getSourcePresentation().getModel());
            assertTrue(shown.contains(pasted.getTargetPresentation()));
            assertEquals(3, view.getSelectedPresentations().length);

            view.clearSelection();
            view.select(p.get(2));
            // Cutting C takes the count from four to three, and pasting it back restores four.
            run("cut");
            assertEquals(3, shown.size());
            run("paste");
            assertEquals(4, shown.size());
            return null;
        });
    }

    @Test
    void aPresentationWhoseElementWasDeletedIsNotPasted() throws Exception {
        MainWindowTest.edt(() -> {
            List<IUPresentation> p = newProject();
            view.select(p.get(0));
            view.select(p.get(1));
            view.select(p.get(3));
            run("copy");
            doc.beginTransaction();
            // B's model element is removed after the copy and before the paste.
            doc.remove(p.get(1).getModel());
            doc.commitTransaction();
            run("paste");
            // Only the copy of A comes back and is selected. B lost its element, and line A-B
            // needs both of its ends, so neither is pasted.
            List<IUPresentation> pasted = List.of(view.getSelectedPresentations());
            assertEquals(1, pasted.size());
            assertSame(p.get(0).getModel(), pasted.get(0).getModel());
            // The line A-C, which was not copied, keeps its model.
            assertTrue(p.get(4).hasServer());
            view.clearSelection();
            // Delete with an empty selection removes nothing.
            run("delete");
            assertEquals(6, view.getDiagram().getPresentations().size());
            return null;
        });
    }

    static void mouse(int id, int x, int y) {
        javax.swing.JComponent c = view.getComponent();
        // The button mask is set only for presses and drags. The click count is 0 for moves and 1
        // for every other id.
        int down = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0;
        c.dispatchEvent(new MouseEvent(c, id, 0, down, x, y, id == MouseEvent.MOUSE_MOVED ? 0 : 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void draggingOrClickingTheAssociationButtonOfABoxThenAnotherDrawsAnAssociation() throws Exception {
        // Runs the scenario twice: once dragging from the button to B, once clicking the button
        // and then clicking B.
        for (boolean drag : new boolean[] {true, false}) {
            MainWindowTest.edt(() -> {
                List<IUPresentation> p = newProject();
                // Hovering inside A brings up its icon buttons; (130, 46) is then the button that
                // gets pressed.
                mouse(MouseEvent.MOUSE_MOVED, 60, 60);
                mouse(MouseEvent.MOUSE_MOVED, 130, 46);
                mouse(MouseEvent.MOUSE_PRESSED, 130, 46);
                // In the drag run the pointer first moves by (2, 1) and then on to B at (320, 60).
                // In the click run the button is released in place and B is pressed and released.
                mouse(drag ? MouseEvent.MOUSE_DRAGGED : MouseEvent.MOUSE_RELEASED, drag ? 132 : 130, drag ? 47 : 46);
                mouse(drag ? MouseEvent.MOUSE_DRAGGED : MouseEvent.MOUSE_PRESSED, 320, 60);
                mouse(MouseEvent.MOUSE_RELEASED, 320, 60);
                IBinaryRelationPresentation made = (IBinaryRelationPresentation) view.getDiagram().getPresentations().stream()
                    .filter(x -> x.getModel() instanceof UAssociation).findFirst().get();
                assertSame(p.get(0), made.getSourcePresentation());
                assertSame(p.get(1), made.getTargetPresentation());
                assertEquals(1, ((BinaryRelationPresentation) made).getSourceEndX(), "the end starts on the box, not on the button");
                return null;
            });
        }
    }

    @Test
    void theScrollBarsReachABoxBeyondTheWindowAndAClickThereSelectsIt() throws Exception {
        MainWindowTest.edt(() -> {
            ClassifierPresentation far = (ClassifierPresentation) newProject().get(1);
            doc.beginTransaction();
            far.setLocation(new Pnt2d(3000, 2000));
            doc.commitTransaction();
            for (int i = 1; i <= 2; i++) {
                // Children 1 and 2 of the scroll pane are taken to be the two bars, and each is
                // set to its maximum minus its visible amount, so the view is scrolled to the far
                // end.
                javax.swing.JScrollBar bar = (javax.swing.JScrollBar) view.getScrollPane().getComponent(i);
                bar.setValue(bar.getMaximum() - bar.getVisibleAmount());
            }
            assertTrue(view.getVisibleBounds().contains(far.getRect()));
            // Events are in view coordinates, so the box centre is shifted by the visible origin;
            // for example, a centre x of 3050 with the view scrolled to 2900 gives x = 150.
            int x = (int) (far.getCenterX() - view.getVisibleBounds().x);
            int y = (int) (far.getCenterY() - view.getVisibleBounds().y);
            mouse(MouseEvent.MOUSE_PRESSED, x, y);
            mouse(MouseEvent.MOUSE_RELEASED, x, y);
            assertTrue(view.isSelected(far));
            return null;
        });
    }

    @Test
    void aUserRenamesABoxByTypingOnItInTheWindow() throws Exception {
        // Runs on the test thread, because Robot input must be delivered by the event thread while
        // this one waits; only newProject is run through edt.
        List<IUPresentation> p = MainWindowTest.edt(CanvasWindowTest::newProject);
        Robot robot = new Robot();
        // Robot pauses 40 ms after each event it generates.
        robot.setAutoDelay(40);
        robot.waitForIdle();
        Point o = view.getComponent().getLocationOnScreen();
        // (80, 60) from the canvas's screen origin falls inside box A, so the click selects it and
        // the typing then renames it.
        robot.mouseMove(o.x + 80, o.y + 60);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        for (int k : new int[] {KeyEvent.VK_N, KeyEvent.VK_E, KeyEvent.VK_W, KeyEvent.VK_ENTER}) {
            robot.keyPress(k);
            robot.keyRelease(k);
        }
        robot.waitForIdle();
        assertEquals("new", p.get(0).getModel().getNameString());
        assertNull(view.getInlineEditor());
    }
}
