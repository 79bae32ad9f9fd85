/*
 * Runs the main window with a real mouse through a `Robot`, drawing class, activity and sequence
 * diagrams and checking the Expand Space tool and the diagram menu's fit, lifeline, frame and
 * right-angle commands. `start` brings up the application once per class and stores the window in
 * `MainWindowTest.window`, which the shared `edt`, `item` and `diagram` helpers use. Helpers click
 * palette buttons and menu items on the event thread, drag the mouse in model coordinates, and
 * place presentations straight into the store. Those direct placements must run inside a
 * transaction that the caller opens and commits. `sequenceDiagram` builds the standard
 * two-lifeline diagram that many tests start from, filling the instance fields.
 */
package JP.co.obnevio.caddies.jomt.jview;

import static JP.co.obnevio.caddies.jomt.jview.MainWindowTest.diagram;
import static JP.co.obnevio.caddies.jomt.jview.MainWindowTest.edt;
import static JP.co.obnevio.caddies.jomt.jview.MainWindowTest.item;
import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.DiagramDnDMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.JomtMode;
import JP.co.obnevio.caddies.jomt.jmodel.ActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.FramePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStateInvariantPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jmodel.ProjectManager;
import JP.co.obnevio.caddies.jomt.jmodel.TerminationPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.UserPreferences;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.StyleSupportAccessor;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.BaseApplication;

/** Needs a display (Xvfb). Starts where Jude.initializeApp goes on after the licence check; diagrams are drawn by hand, jobs run from the menus, the palette and the mouse. */
class SpaceAndSequenceWindowTest {
    @TempDir
    static Path home;
    static Robot robot;
    /**
     * These fields are set by `sequenceDiagram` for the test instance that calls it.
     */
    ClassifierRolePresentation r1;
    ClassifierRolePresentation r2;
    ActivationPresentation a1;
    ActivationPresentation a2;
    MessagePresentation call;
    FramePresentation frame;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("user.home", home.toString());
        AppContext.initialize();
        AppContext.preferences = new UserPreferences();
        // Only the construction of this BaseApplication is needed; its `start` is overridden to
        // return false and nothing here calls it.
        new BaseApplication() {
            @Override
            public boolean start(String[] args) {
                return false;
            }
        };
        // The project manager is initialised and the style resource installed on the event thread
        // before the main window is fetched.
        MainWindowTest.window = edt(() -> {
            AppContext.application.getProjectManager().initialize();
            StyleSupportAccessor.setSystemResource(AppContext.getSystemResource());
            return ProjectManager.getInstance().getMainWindow();
        });
        robot = new Robot();
        // The 20 ms delay after each Robot event gives the window time to react between mouse
        // steps.
        robot.setAutoDelay(20);
    }

    static DiagramView view() {
        return MainWindowTest.window.getEditorView().getCurrentEditor().getDiagramView();
    }

    static JomtEntityStore doc() {
        return ProjectContext.getCurrentProject().doc;
    }

    /** Clicks the current diagram's palette button with this label. */
    static void palette(String label) throws Exception {
        edt(() -> {
            // The palette toolbar is the first component of the current editor's content.
            JToolBar bar = (JToolBar) MainWindowTest.window.getEditorView().getCurrentEditor().getContent().getComponent(0);
            // Every button with the label is clicked, not just the first.
            for (Component c : bar.getComponents()) {
                if (c instanceof AbstractButton && label.equals(((AbstractButton) c).getText())) {
                    ((AbstractButton) c).doClick();
                }
            }
            return null;
        });
    }

    static void menu(String id) throws Exception {
        edt(() -> {
            item("managementview.menu.diagram." + id).doClick();
            return null;
        });
    }

    /** Drags with the real mouse on the current view, from and to model points, in small steps. */
    static void drag(double x0, double y0, double x1, double y1) throws Exception {
        robot.waitForIdle();
        // Model coordinates are added straight to the view's screen origin, with no zoom or scroll
        // applied.
        Point o = view().getComponent().getLocationOnScreen();
        robot.mouseMove(o.x + (int) x0, o.y + (int) y0);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // Ten intermediate moves make the drag visible to the tool, e.g. 160→200 passes 164, 168 …
        // 200; equal start and end make it a click.
        for (int i = 1; i <= 10; i++) {
            robot.mouseMove(o.x + (int) (x0 + (x1 - x0) * i / 10), o.y + (int) (y0 + (y1 - y0) * i / 10));
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
    }

    static <T extends IJomtPresentation> T put(UDiagram d, T p, double x, double y) throws Exception {
        // The presentation joins the store first, then the diagram; callers must have a
        // transaction open.
        doc().add(p);
        new SimpleDiagram(doc(), d).addPresentation(p, null);
        p.setLocation(new Pnt2d(x, y));
        // Each placed presentation gets a depth one below the diagram's current minimum, so later
        // ones always have the smallest depth.
        p.setDepth(PresentationUtil.getMinDepth(d) - 1);
        return p;
    }

    /** Drops the elements on the current diagram at the point, as the project tree hands them on. */
    static void drop(int x, int y, Object... elements) throws Exception {
        edt(() -> {
            List<JomtMode> modes = view().getModeChain();
            ((DiagramDnDMode) modes.get(modes.size() - 1)).drop(ClassDiagramWindowTest.drop(new Point(x, y), List.of(elements)));
            return null;
        });
    }

    /** The last presentation of this kind on the current diagram. */
    static <T> T last(Class<T> kind) {
        List<?> all = view().getDiagram().getPresentations().stream().filter(kind::isInstance).toList();
        // With no presentation of the kind, `get(-1)` throws.
        return kind.cast(all.get(all.size() - 1));
    }

    /**
     * From the window: two classes drawn on a new project's class diagram and dropped together at 40,40
     * on the new "Sequence Diagram1", as lifelines R1 (box 40,40 80x40) and R2 (160,40), each 200 long;
     * a message drawn from R1 to R2 at y 120, from a1 (120..140) to a2 (120..140).
     */
    void sequenceDiagram() throws Exception {
        edt(() -> {
            ProjectManager.getInstance().createNewProject();
            return null;
        });
        Object[] classes = new Object[2];
        for (int i = 0; i < 2; i++) {
            palette("Class");
            // A zero-length drag acts as a click, drawing classes at 40,40 and 240,40.
            drag(40 + 200 * i, 40, 40 + 200 * i, 40);
            classes[i] = last(ClassifierPresentation.class).getModel();
        }
        menu("new.sequence");
        // The new sequence diagram becomes current, so its frame is the last frame on the view.
        frame = last(FramePresentation.class);
        drop(40, 40, classes);
        // Index 1 is the first lifeline, right after the frame at index 0.
        r1 = (ClassifierRolePresentation) view().getDiagram().getPresentations().get(1);
        r2 = last(ClassifierRolePresentation.class);
        palette("Message");
        drag(r1.getCenterX(), 120, r2.getCenterX(), 120);
        call = last(MessagePresentation.class);
        a1 = (ActivationPresentation) call.getSourcePresentation();
        a2 = (ActivationPresentation) call.getTargetPresentation();
        // Switching back to Select keeps later drags from drawing more messages.
        palette("Select");
    }

    @Test
    void aSequenceDiagramIsDrawnFromTheWindow() throws Exception {
        sequenceDiagram();
        assertEquals("sd Sequence Diagram1", frame.getLabel());
        assertEquals(new Pnt2d(160, 40), r2.getLocation());
        assertSame(r1, a1.getFather());
        assertSame(r2, a2.getFather());
        assertEquals(120, call.getAllPoints()[0].y);
        assertEquals(a1.getMaxX(), call.getAllPoints()[0].x);
        assertEquals(a2.getMinX(), call.getAllPoints()[1].x);
        // The activation starts at the message's y and sits 6 left of the lifeline centre.
        assertEquals(new Pnt2d(r2.getCenterX() - 6, 120), a2.getLocation());
        assertEquals(20, a2.getHeight());
        // With Auto Reply switched on, the message drawn at y 180 gets a reply leaving its target
        // activation at 200, 20 lower.
        palette("Auto Reply");
        palette("Message");
        drag(r1.getCenterX(), 180, r2.getCenterX(), 190);
        MessagePresentation reply = last(MessagePresentation.class);
        assertTrue(reply.isReturnMsgPresentation());
        // The drawn message is the presentation just before its reply in the diagram's list.
        MessagePresentation second = (MessagePresentation) view().getDiagram().getPresentations().get(view().getDiagram().getPresentations().indexOf(reply) - 1);
        assertEquals(180, second.getAllPoints()[1].y);
        assertSame(second.getTargetPresentation(), reply.getSourcePresentation());
        assertEquals(200, reply.getAllPoints()[0].y);
        assertEquals(30, ((ActivationPresentation) second.getSourcePresentation()).getHeight());
        // The second click turns Auto Reply off again, so the message from R2 back to R1 gets no
        // reply, giving four messages in all.
        palette("Auto Reply");
        palette("Message");
        drag(r2.getCenterX(), 250, r1.getCenterX(), 250);
        assertEquals(4, view().getDiagram().getPresentations().stream().filter(MessagePresentation.class::isInstance).count());
        // The six activations are spread over both lifelines.
        assertEquals(6, r1.getAllSubElements().size() + r2.getAllSubElements().size());
    }

    @Test
    void expandSpaceInAClassDiagramMovesWhatLiesBeyondTheGuideAndGrowsTheFrame() throws Exception {
        // Built in one transaction: boxes at 40,60 and 240,60, a line between them bent at 180,40,
        // and a 360×260 frame at 20,20, all to the right of or across a guide at x 160.
        BinaryRelationPresentation line = edt(() -> {
            ProjectManager.getInstance().createNewProject();
            UDiagram d = diagram("Class Diagram1");
            doc().beginTransaction();
            ClassifierPresentation a = put(d, new ClassifierPresentation(), 40, 60);
            ClassifierPresentation b = put(d, new ClassifierPresentation(), 240, 60);
            BinaryRelationPresentation l = put(d, new BinaryRelationPresentation(), 0, 0);
            l.setSourcePresentation(a);
            l.setTargetPresentation(b);
            l.setPoints(new Pnt2d[] {new Pnt2d(180, 40)});
            frame = put(d, new FramePresentation(), 20, 20);
            frame.setWidth(360);
            frame.setHeight(260);
            doc().commitTransaction();
            MainWindowTest.window.showDiagram(d);
            return l;
        });
        palette("Expand Space");
        ClassifierPresentation b = (ClassifierPresentation) line.getTargetPresentation();
        // A one-pixel drag moves nothing, so B stays at 240.
        drag(160, 150, 161, 151);
        assertEquals(new Pnt2d(240, 60), b.getLocation());
        // A 40-pixel drag from x 160 shifts everything past the guide by 40: B 240→280, the bend
        // 180→220, and the frame widens 360→400. A and the frame's left edge stay put.
        drag(160, 150, 200, 150);
        assertEquals(new Pnt2d(280, 60), b.getLocation());
        assertEquals(new Pnt2d(40, 60), ((ClassifierPresentation) line.getSourcePresentation()).getLocation());
        assertArrayEquals(new Pnt2d[] {new Pnt2d(220, 40)}, line.getPoints());
        assertEquals(400, frame.getWidth());
        assertEquals(new Pnt2d(20, 20), frame.getLocation());
        // Releasing the mouse removes the guide figures from the workspace.
        assertTrue(view().getWorkspace().getFigures().isEmpty());
        edt(() -> {
            // One undo puts back every change of the expand, so the whole drag is a single
            // undoable step.
            ProjectContext.getCurrentProject().undoManager.undo();
            return null;
        });
        assertEquals(new Pnt2d(240, 60), b.getLocation());
        assertEquals(360, frame.getWidth());
        assertArrayEquals(new Pnt2d[] {new Pnt2d(180, 40)}, line.getPoints());
    }

    @Test
    void expandSpaceOnAnActivityDiagramStartsAfreshAfterEscape() throws Exception {
        edt(() -> {
            ProjectManager.getInstance().createNewProject();
            return null;
        });
        menu("new.activity");
        palette("Initial");
        drag(200, 100, 200, 100);
        IJomtPresentation initial = last(IJomtPresentation.class);
        Pnt2d at = initial.getLocation();
        palette("Expand Space");
        Point o = view().getComponent().getLocationOnScreen();
        robot.mouseMove(o.x + 100, o.y + 60);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseMove(o.x + 100, o.y + 90);
        robot.mouseMove(o.x + 100, o.y + 120);
        // Escape is pressed while the button is still held, so the guide drag is dropped without
        // moving anything.
        robot.keyPress(KeyEvent.VK_ESCAPE);
        robot.keyRelease(KeyEvent.VK_ESCAPE);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        assertEquals(at, initial.getLocation());
        // A fresh drag afterwards works normally, moving the initial node, which lies past x 100,
        // 60 to the right.
        drag(100, 60, 160, 60);
        assertEquals(new Pnt2d(at.x + 60, at.y), initial.getLocation());
    }

    @Test
    void expandSpaceInASequenceDiagramMovesMessagesDownAndLengthensLifelines() throws Exception {
        sequenceDiagram();
        palette("Expand Space");
        // Dragging upward from 110 to 60 leaves the message at 120, so only downward drags expand
        // space here.
        drag(300, 110, 300, 60);
        assertEquals(120, call.getAllPoints()[0].y);
        // A 30-pixel downward drag from y 110 moves the message and both activations from 120 to
        // 150 and lengthens R1's lifeline from 200 to 230. The lifeline heads above the guide stay
        // where they are.
        drag(300, 110, 300, 140);
        assertEquals(150, call.getAllPoints()[0].y);
        assertEquals(150, call.getAllPoints()[1].y);
        assertEquals(150, a2.getMinY());
        assertEquals(150, a1.getMinY());
        assertEquals(230, r1.getLifelineLength());
        assertEquals(new Pnt2d(160, 40), r2.getLocation());
    }

    @Test
    void fitExecutionSpecificationsToTheirMessages() throws Exception {
        sequenceDiagram();
        palette("Expand Space");
        // The guide at 130 falls inside a1 (120–140), so a1 grows by 30 to 50 instead of moving.
        drag(300, 130, 300, 160);
        assertEquals(50, a1.getHeight());
        // With nothing selected, fitting the selected activations changes nothing.
        menu("activations.selected");
        assertEquals(50, a1.getHeight());
        edt(() -> {
            view().select(a1);
            return null;
        });
        menu("activations.selected");
        // Fitting only the selected a1 shrinks it back to its message, leaving a2 at 50.
        assertEquals(20, a1.getHeight());
        assertEquals(50, a2.getHeight());
        menu("activations.all");
        assertEquals(new Pnt2d(r2.getCenterX() - 6, 120), a2.getLocation());
        assertEquals(20, a2.getHeight());
    }

    @Test
    void createdActivationsKeepTheirTopAndBentMessagesCountFromTheirBend() throws Exception {
        sequenceDiagram();
        edt(() -> {
            doc().beginTransaction();
            a2.setHeight(90);
            // With a2 stretched to 90 and the call turned into a create message, fitting keeps
            // a2's top at 120 and trims it to 20.
            call.setKind("create");
            doc().commitTransaction();
            return null;
        });
        menu("activations.all");
        assertEquals(120, a2.getMinY());
        assertEquals(20, a2.getHeight());
        edt(() -> {
            doc().beginTransaction();
            call.setKind("call");
            // With a bent call, a2's top follows the bend's y of 140 rather than the first point's
            // 120.
            call.setPoints(new Pnt2d[] {new Pnt2d(0, 120), new Pnt2d(150, 140), new Pnt2d(0, 140)});
            doc().commitTransaction();
            return null;
        });
        menu("activations.all");
        assertEquals(140, a2.getMinY());
    }

    @Test
    void fitFramesToWhatTheyHold() throws Exception {
        sequenceDiagram();
        // With nothing selected the frame keeps its starting width of 500.
        menu("frames.selected");
        assertEquals(500, frame.getWidth());
        menu("frames.all");
        double tab = JP.co.obnevio.caddies.jomt.jutil.TextMeasure.getLineHeight(JP.co.obnevio.caddies.jomt.jutil.TextMeasure.getFont(frame)) + 4;
        // Fitting leaves a 10 margin around the lifelines. Left edge 40−10 = 30, width from 30 to
        // 160+80+10 = 250 is 220, and height from 30 to 40+40+200+10 = 290 is 260. The name tab
        // raises the top and adds its height on top of that.
        assertEquals(new Pnt2d(30, 30 - tab), frame.getLocation(), "the name tab stands above the lifelines");
        assertEquals(220, frame.getWidth());
        assertEquals(260 + tab, frame.getHeight());
        edt(() -> {
            doc().beginTransaction();
            r1.remove();
            r2.remove();
            a1.remove();
            a2.remove();
            call.remove();
            doc().commitTransaction();
            return null;
        });
        ClassifierPresentation narrow = edt(() -> {
            doc().beginTransaction();
            ClassifierPresentation box = put(frame.getDiagram(), new ClassifierPresentation(), 100, 100);
            // A 10-wide box is narrower than the frame's minimum, so fitting falls back to the
            // minimum width and centres the frame on the box, at x 100+10/2 = 105.
            box.setWidth(10);
            doc().commitTransaction();
            return box;
        });
        menu("frames.all");
        assertEquals(frame.getMinWidth(), frame.getWidth());
        assertEquals(105, frame.getCenterX(), 1e-9);
        assertEquals(narrow.getCenterY() - tab / 2, frame.getCenterY(), 1e-9);
    }

    @Test
    void lifelinesFitToTheShortestTheLongestOrEachToItsOwn() throws Exception {
        sequenceDiagram();
        TerminationPresentation end = edt(() -> {
            doc().beginTransaction();
            // R2 is lengthened to 300 and given a termination, so its lifeline differs from R1's
            // 200.
            r2.setLifelineLength(300);
            TerminationPresentation t = put(r2.getDiagram(), new TerminationPresentation(), 0, 0);
            r2.addSubElement(t);
            doc().commitTransaction();
            return t;
        });
        // With nothing selected, the selected-minimum command leaves R2 at 300.
        menu("lifelines.selected_minimum");
        assertEquals(300, r2.getLifelineLength());
        menu("lifelines.all_minimum");
        // Fitting all to the minimum cuts R2 to R1's 200, and the termination moves to the new end
        // at y 40+40+200−8 = 272.
        assertEquals(200, r2.getLifelineLength());
        assertEquals(new Pnt2d(192, 272), end.getLocation());
        menu("lifelines.all_maximum");
        assertEquals(200, r1.getLifelineLength());
        edt(() -> {
            view().select(r2);
            return null;
        });
        // Fitting R2 to its own content gives 70, ending at 80+70 = 150, 10 below a2's bottom at
        // 140.
        menu("lifelines.selected");
        assertEquals(70, r2.getLifelineLength());
        menu("lifelines.all_maximum");
        assertEquals(200, r2.getLifelineLength());
        menu("lifelines.all");
        // Fitting each lifeline to its own content gives R1 the same 70 as R2.
        assertEquals(70, r1.getLifelineLength());
    }

    @Test
    void showAndHideTheFramesNameAndType() throws Exception {
        sequenceDiagram();
        // With nothing selected, the name toggle leaves the label as it was.
        menu("frame_name");
        assertEquals("sd Sequence Diagram1", frame.getLabel());
        edt(() -> {
            view().select(frame);
            view().select(r1);
            return null;
        });
        menu("frame_name");
        // Toggling with the frame and a lifeline selected changes only the frame: its name goes,
        // then its type, then the name comes back.
        assertEquals("sd", frame.getLabel());
        menu("frame_type");
        assertEquals("", frame.getLabel());
        menu("frame_name");
        assertEquals("Sequence Diagram1", frame.getLabel());
        // The lifeline in the same selection gets no frame style entry.
        assertNull(r1.getStyleMap().get("frame.diagram_name_visibility"));
    }

    @Test
    void rightAngleLinesAreTurnedOnAndOff() throws Exception {
        BinaryRelationPresentation line = edt(() -> {
            ProjectManager.getInstance().createNewProject();
            UDiagram d = diagram("Class Diagram1");
            doc().beginTransaction();
            ClassifierPresentation a = put(d, new ClassifierPresentation(), 40, 60);
            ClassifierPresentation b = put(d, new ClassifierPresentation(), 240, 160);
            BinaryRelationPresentation l = put(d, new BinaryRelationPresentation(), 0, 0);
            l.setSourcePresentation(a);
            l.setTargetPresentation(b);
            doc().commitTransaction();
            MainWindowTest.window.showDiagram(d);
            view().select(a);
            return l;
        });
        // With only a class box selected, the right-angle toggle leaves the line alone.
        menu("right_angle");
        assertFalse(line.isRightAngleConstraint());
        edt(() -> {
            view().select(line);
            return null;
        });
        menu("right_angle");
        assertTrue(line.isRightAngleConstraint());
        // Turning the constraint on gives the line two bends at x 180, one at each end's height.
        assertArrayEquals(new Pnt2d[] {new Pnt2d(180, 80), new Pnt2d(180, 180)}, line.getPoints());
        menu("right_angle");
        assertFalse(line.isRightAngleConstraint());
        // Turning it off drops every bend point.
        assertEquals(0, line.getPoints().length);
    }

    @Test
    void theAutomaticReplyToggleIsRemembered() throws Exception {
        sequenceDiagram();
        String key = "uml.sequence_diagram.return_message_automatic_mode.selected";
        palette("Auto Reply");
        // Each click of the Auto Reply button flips the boolean stored under this key in the
        // configuration.
        assertTrue(AppConfig.getBoolean(key));
        palette("Auto Reply");
        assertFalse(AppConfig.getBoolean(key));
    }

    @Test
    void aStateInvariantGoesOnTheLifelineClicked() throws Exception {
        sequenceDiagram();
        palette("State Invariant");
        // A click on R1's head puts an invariant at 50,80, the second sub-element of R1.
        drag(80, 60, 80, 60);
        assertEquals(new Pnt2d(50, 80), ((IJomtPresentation) r1.getAllSubElements().get(1)).getLocation());
        // A click at 500,400, off any lifeline, adds no invariant, as the count of two at the end
        // confirms.
        drag(500, 400, 500, 400);
        // A click at y 275 on R2 places a 60-wide invariant centred on R2's x 200. R2's lifeline
        // grows from 200 to 215 to make room for it.
        drag(200, 275, 200, 275);
        List<?> on = r2.getAllSubElements();
        IStateInvariantPresentation invariant = (IStateInvariantPresentation) on.get(on.size() - 1);
        assertEquals(new Pnt2d(170, 275), invariant.getLocation());
        assertEquals(60, invariant.getWidth());
        assertEquals("{invariant}", invariant.getLabel());
        assertSame(r2.getModel(), ((JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionFragment) invariant.getModel()).getCovereds().get(0));
        assertEquals(215, r2.getLifelineLength());
        assertEquals(2, r2.getDiagram().getPresentations().stream().filter(p -> p instanceof IStateInvariantPresentation).count());
    }
}
