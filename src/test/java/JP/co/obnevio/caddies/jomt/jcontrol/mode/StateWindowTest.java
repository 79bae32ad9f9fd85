/*
 * Drives the state chart and activity diagram editors of the running main window with
 * java.awt.Robot mouse and key events, then checks the UML model and presentations that result.
 * Before each test, start() makes a fresh project on the event thread. show() then builds a state
 * machine with its top composite state and opens a diagram of it. Helpers find palette buttons and
 * canvas points on screen, open the diagram's popup menu and pick an item by component name, and
 * close message boxes. Model checks read top's subvertex list by index, in the order the elements
 * were drawn, and canvas coordinates depend on the default sizes of new elements.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.ProjectManager;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.UserPreferences;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.PresentationView;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.USubactivityState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStubState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;
import JP.co.obnevio.caddies.uml.Foundation.Core.StyleSupportAccessor;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Needs a display (Xvfb). The state and activity jobs in the main window, started where
 * Jude.initializeApp goes on after the licence check, done with the mouse and keys.
 */
class StateWindowTest {
    /**
     * Top composite state of the machine made by show(); vertices drawn on the canvas outside any
     * other state end up in its subvertex list.
     */
    UCompositeState top;
    /**
     * Diagram component whose on-screen origin canvas() adds to every point; set by show().
     */
    DiagramView view;
    /**
     * Editor returned by showDiagram; the first child of its content is the palette toolbar that
     * palette() searches.
     */
    PresentationView editor;
    Robot robot;

    /**
     * Runs the job on the event dispatch thread and waits for it, handing back its result. Any
     * Exception from the job is caught on the event thread and rethrown here unchanged, rather
     * than arriving wrapped in the InvocationTargetException that invokeAndWait would use.
     */
    static <T> T edt(Callable<T> job) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(job.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        // Checked before the result is read, so a job that failed never looks like a job that
        // returned null.
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    @BeforeEach
    void start() throws Exception {
        // With no display, every test is skipped rather than failed, because Robot and
        // getLocationOnScreen need a screen.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        AppContext.initialize();
        AppContext.preferences = new UserPreferences();
        // Creating the project builds and changes Swing state, so it runs on the event thread like
        // the other Swing work here.
        edt(() -> {
            ProjectManager.getInstance().createNewProject();
            return null;
        });
        StyleSupportAccessor.setSystemResource(AppContext.getSystemResource());
        robot = new Robot();
        // The robot pauses 20 ms after every event it sends, so the window keeps up with the
        // input.
        robot.setAutoDelay(20);
    }

    /** Shows a new diagram of the kind, of a new machine, in the project's model. */
    void show(UStateChartDiagram diagram) throws Exception {
        // The diagram, the machine and top are added to the document's store, and the diagram is
        // placed in the first package of the document, cast to UModel, all inside one transaction
        // that is committed before the window shows the diagram.
        editor = edt(() -> {
            Project p = ProjectContext.getCurrentProject();
            UModel model = (UModel) p.doc.getPackages().get(0);
            UStateMachine machine = new UStateMachine();
            top = new UCompositeState();
            machine.setTop(top);
            diagram.setStateMachine(machine);
            p.doc.beginTransaction();
            for (Object o : new Object[] {diagram, machine, top}) {
                p.doc.add(o);
            }
            diagram.setNamespace(model);
            model.getOwnedElements().add(diagram);
            p.doc.commitTransaction();
            // showDiagram returns the editor that palette() and, through its diagram view,
            // canvas() work on.
            return ProjectManager.getInstance().getMainWindow().showDiagram(diagram);
        });
        view = editor.getDiagramView();
        // Waits until the new editor is laid out, so screen positions read afterwards are settled.
        robot.waitForIdle();
    }

    /** Clicks the palette button with this label. */
    void palette(String label) throws Exception {
        // Reads the position on the event thread and aims at the centre of the first toolbar
        // button whose text equals the label exactly; it returns null when no button has that
        // label.
        Point at = edt(() -> {
            for (Component c : ((JToolBar) editor.getContent().getComponent(0)).getComponents()) {
                if (c instanceof AbstractButton && label.equals(((AbstractButton) c).getText())) {
                    Point p = c.getLocationOnScreen();
                    return new Point(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
                }
            }
            return null;
        });
        press(at, InputEvent.BUTTON1_DOWN_MASK);
    }

    /**
     * A click without a drag: press and release at one spot, then waitForIdle so the click has
     * been handled before the caller reads the model.
     */
    void press(Point at, int button) {
        robot.mouseMove(at.x, at.y);
        robot.mousePress(button);
        robot.mouseRelease(button);
        robot.waitForIdle();
    }

    Point canvas(int x, int y) {
        // The view's screen origin is read on every call, so each point follows the view's current
        // position on screen.
        Point o = view.getComponent().getLocationOnScreen();
        return new Point(o.x + x, o.y + y);
    }

    /** Moves onto the point from the left and clicks there. */
    void click(int x, int y) {
        // i takes the values 8, 6, 4 and 2, so the pointer passes x-8, x-6, x-4 and x-2 on the
        // same row before the press at x.
        for (int i = 8; i > 0; i -= 2) {
            robot.mouseMove(canvas(x - i, y).x, canvas(x - i, y).y);
        }
        press(canvas(x, y), InputEvent.BUTTON1_DOWN_MASK);
    }

    /** Picks the item of the diagram's popup menu at the point, which selects what is there. */
    void popup(int x, int y, String item) throws Exception {
        // The Select tool is chosen first, so the right click at the point goes to the selection
        // tool and not to a drawing tool left over from an earlier step.
        palette("Select");
        press(canvas(x, y), InputEvent.BUTTON3_DOWN_MASK);
        edt(() -> {
            // The popup that the right click opened is the first element of the menu selection
            // path; it is hidden before the item is searched.
            JPopupMenu shown = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
            shown.setVisible(false);
            for (MenuElement m : shown.getSubElements()) {
                // Only the items inside submenus are searched: a top-level entry that is not a
                // JMenu gives an empty array. Items are matched by component name, not by their
                // text.
                for (Component c : m instanceof JMenu ? ((JMenu) m).getMenuComponents() : new Component[0]) {
                    if (item.equals(c.getName())) {
                        // doClick is queued with invokeLater instead of running here, so a modal
                        // message box that the action opens cannot block the test thread waiting
                        // in invokeAndWait.
                        SwingUtilities.invokeLater(((AbstractButton) c)::doClick);
                    }
                }
            }
            return null;
        });
        // This empty job is queued after the click, so by the time it returns the action has run
        // or has opened its message box.
        edt(() -> null);
    }

    /** Closes the message box shown and gives its text. */
    static String closeMessage() throws Exception {
        // Polls up to 50 times, 100 ms apart (about five seconds), for a showing JDialog, and
        // gives null if none appears. It takes the first component of the dialog's content pane to
        // be a JOptionPane and returns its message as text, then disposes the dialog on the event
        // thread.
        for (int i = 0; i < 50; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog) {
                    String text = String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
                    SwingUtilities.invokeAndWait(w::dispose);
                    return text;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    IJomtPresentation presentation(Object model) {
        // The element's first presentation; in these tests the element is shown on one diagram
        // only, so this is the one drawn there.
        return (IJomtPresentation) ((UModelElement) model).getPresentations().get(0);
    }

    /** Two states, State0 left and State1 right, and a transition drawn from one to the other. */
    UTransition twoStatesAndATransition() throws Exception {
        // States are clicked at (60,60) and (300,60), and get the names State0 and State1 in that
        // order.
        palette("State");
        click(60, 60);
        click(300, 60);
        palette("Transition");
        // The drag runs along y=85 from x=100 to x=340 in 20-pixel steps, so the Transition tool
        // sees a drag from the first state to the second.
        robot.mouseMove(canvas(100, 85).x, canvas(100, 85).y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int x = 120; x <= 340; x += 20) {
            robot.mouseMove(canvas(x, 85).x, canvas(x, 85).y);
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        // The machine's first transition, read through the machine of the shown diagram.
        return (UTransition) ((UStateChartDiagram) view.getDiagram()).getStateMachine().getTransitions().get(0);
    }

    @Test
    void regionsAreAddedToACompositeStateAndDeleted() throws Exception {
        show(new UStateChartDiagram());
        palette("State");
        click(60, 60);
        // The state clicked at (60,60) is top's first subvertex, a composite state.
        UCompositeState state = (UCompositeState) top.getSubvertexes().get(0);
        palette("Initial");
        // The initial pseudostate is placed inside the state before the state has any region.
        click(70, 75);
        // One horizontal region and then one vertical region are added from a point inside the
        // state; the asserts below expect two regions and a single horizontal line at offset 50.
        popup(100, 70, "diagramview.popup.state.add_horizontal_region");
        popup(100, 70, "diagramview.popup.state.add_vertical_region");
        assertTrue(state.isOrthogonal());
        assertEquals(2, state.getRegions().size());
        // Once regions exist, the initial pseudostate belongs to the first region.
        UPseudostate initial = (UPseudostate) ((UCompositeState) state.getRegions().get(0)).getSubvertexes().get(0);
        assertArrayEquals(new double[] {50}, ((CompositeStatePresentation) presentation(state)).getHorizontalRegionOffsets());
        palette("Final");
        click(70, 140);
        // A final pseudostate clicked lower down, at (70,140), has the second region as its
        // container.
        assertSame(state.getRegions().get(1), ((UPseudostate) ((UCompositeState) state.getRegions().get(1)).getSubvertexes().get(0)).getContainer());
        // Deleting region 1 makes the state non-orthogonal, moves the initial pseudostate back
        // into the state itself and leaves no horizontal region line.
        popup(100, 70, "diagramview.popup.state.delete_region_1");
        assertFalse(state.isOrthogonal());
        assertSame(state, initial.getContainer());
        assertEquals(0, ((CompositeStatePresentation) presentation(state)).getHorizontalRegionSize());
        // Region 2 no longer exists, so the action answers with a message box, whose text is
        // checked.
        popup(100, 70, "diagramview.popup.state.delete_region_2");
        assertEquals("The state has no region with this number.", closeMessage());
    }

    @Test
    void expandedSpaceKeepsTheRegionLinesWithWhatLiesOnTheirSide() throws Exception {
        show(new UStateChartDiagram());
        palette("State");
        click(60, 60);
        // A second state is clicked below the first, at (60,300), to check that elements below the
        // drag move too.
        click(60, 300);
        // Two horizontal regions are added to the upper state.
        for (int i = 0; i < 2; i++) {
            popup(100, 70, "diagramview.popup.state.add_horizontal_region");
        }
        palette("Initial");
        click(70, 200);
        palette("Expand Space");
        // The Expand Space drag at x=30 runs from y=140 to y=180 in steps of 4, which opens 40
        // pixels of space at y=140.
        robot.mouseMove(canvas(30, 140).x, canvas(30, 140).y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int y = 144; y <= 180; y += 4) {
            robot.mouseMove(canvas(30, y).x, canvas(30, y).y);
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();

        CompositeStatePresentation s = (CompositeStatePresentation) presentation(top.getSubvertexes().get(0));
        // The upper state's height and region line offsets are read back after the space is
        // opened.
        assertEquals(210, s.getHeight());
        assertArrayEquals(new double[] {50, 150}, s.getHorizontalRegionOffsets());
        // The lower state's top ends at 340, which is 40 below the click at 300 that placed it and
        // matches the 40 pixels of the drag.
        assertEquals(340, presentation(top.getSubvertexes().get(1)).getBoundsRect().y);
    }

    @Test
    void eachPseudostateKindIsPlacedInTheStateUnderThePointer() throws Exception {
        show(new UStateChartDiagram());
        palette("State");
        // A state at (20,20); the pseudostates go along y=300, outside it, at x = 30, 90, 150 and
        // so on, 60 pixels apart.
        click(20, 20);
        String[] labels = {"Initial", "Final", "Junction", "Choice", "Fork", "Join", "H", "H*", "Entry", "Exit"};
        for (int i = 0; i < labels.length; i++) {
            palette(labels[i]);
            click(30 + 60 * i, 300);
        }
        palette("H");
        // A shallow history clicked at (30,40) goes into the state under the pointer, not into
        // top.
        click(30, 40);
        // The ten pseudostates plus the state make up top's subvertexes; the history inside the
        // state is not counted here.
        assertEquals(1 + labels.length, top.getSubvertexes().size());
        assertEquals("shallowHistory", ((UPseudostate) ((UCompositeState) top.getSubvertexes().get(0)).getSubvertexes().get(0)).getKind());
        for (int i = 0; i < labels.length; i++) {
            // The palette labels are listed in the order of UPseudostate.KINDS, so the i-th label
            // must make the i-th kind.
            assertEquals(UPseudostate.KINDS[i], ((UPseudostate) top.getSubvertexes().get(i + 1)).getKind());
        }
        assertEquals(20, presentation(top.getSubvertexes().get(1)).getBoundsRect().width);
        // Index 5 is the fifth label, Fork, since index 0 is the state; the fork is 6 high, while
        // the initial pseudostate is 20 wide.
        assertEquals(6, presentation(top.getSubvertexes().get(5)).getBoundsRect().height);
    }

    @Test
    void aStubStateGoesOnlyIntoASubmachineState() throws Exception {
        show(new UStateChartDiagram());
        palette("Submachine");
        click(60, 60);
        USubmachineState submachine = (USubmachineState) top.getSubvertexes().get(0);
        // Creating a submachine state also gives it a submachine that has a top state.
        assertNotNull(submachine.getSubmachine().getTop());
        palette("Stub");
        click(400, 300);
        // A stub clicked outside every submachine state is refused with a message box, and top
        // keeps its single vertex.
        assertEquals("A stub state must be placed inside a submachine state.", closeMessage());
        assertEquals(1, top.getSubvertexes().size());
        // The Stub tool is still selected, so this click inside the submachine state places the
        // stub there.
        click(70, 90);
        assertTrue(submachine.getSubvertexes().get(0) instanceof UStubState);
    }

    @Test
    void aStateDroppedOnATransitionSplitsItAndShiftReversesTheNewHalf() throws Exception {
        show(new UStateChartDiagram());
        UTransition t = twoStatesAndATransition();
        palette("State");
        // Shift is held only around the click that drops the new state on the transition.
        robot.keyPress(KeyEvent.VK_SHIFT);
        click(200, 85);
        robot.keyRelease(KeyEvent.VK_SHIFT);
        // The new state is the third vertex, centred on the click at x=200 on the transition line
        // at y=85.
        UCompositeState inserted = (UCompositeState) top.getSubvertexes().get(2);
        assertEquals(200, presentation(inserted).getBoundsRect().getCenterX());
        // The original transition now runs from the new state to State1. The new half, the second
        // outgoing transition of the new state, runs to State0 because Shift reversed it.
        // Splitting leaves two transitions in the machine.
        assertSame(inserted, t.getSource());
        assertEquals("State1", t.getTarget().getNameString());
        UTransition half = inserted.getOutgoings().size() == 2 ? (UTransition) inserted.getOutgoings().get(1) : null;
        assertEquals("State0", half.getTarget().getNameString());
        assertEquals(2, ((UStateChartDiagram) view.getDiagram()).getStateMachine().getTransitions().size());
    }

    @Test
    void theLabelOfATransitionIsEditedOnTheDiagram() throws Exception {
        show(new UStateChartDiagram());
        UTransition t = twoStatesAndATransition();
        palette("Select");
        // The two clicks near the transition have no waitForIdle between them, so they arrive as
        // one double click that opens the label editor.
        robot.mouseMove(canvas(224, 78).x, canvas(224, 78).y);
        for (int i = 0; i < 2; i++) {
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        }
        robot.waitForIdle();
        // Each character is typed by its extended key code, and the final newline ends the edit.
        for (char c : "go [ok] / run\n".toCharArray()) {
            int code = KeyEvent.getExtendedKeyCodeForChar(c);
            robot.keyPress(code);
            robot.keyRelease(code);
        }
        robot.waitForIdle();
        // The label is split into a trigger before the brackets, a guard inside them and an effect
        // after the slash.
        assertEquals("go [ok] / run", t.getNameString());
        assertEquals("go", t.getTrigger().getNameString());
        assertEquals("ok", t.getGuard().getNameString());
        assertEquals("run", t.getEffect().getNameString());
    }

    /** A drop of model elements from the project tree at (x, y). */
    static DropTargetDropEvent drop(List<?> elements, int x, int y) {
        // A DropTargetDropEvent needs a drop target context, so a throwaway panel's DropTarget
        // provides one. The event can then be passed to the canvas target's drop method.
        DropTarget target = new DropTarget(new JPanel(), null);
        return new DropTargetDropEvent(target.getDropTargetContext(), new Point(x, y), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            @Override
            public Transferable getTransferable() {
                // The transferable offers only the model flavour and hands back the given list for
                // any flavour asked.
                return new Transferable() {
                    public DataFlavor[] getTransferDataFlavors() {
                        return new DataFlavor[] {DiagramDnDMode.MODEL_FLAVOR};
                    }

                    public boolean isDataFlavorSupported(DataFlavor f) {
                        return f.equals(DiagramDnDMode.MODEL_FLAVOR);
                    }

                    public Object getTransferData(DataFlavor f) {
                        return elements;
                    }
                };
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor f) {
                return f.equals(DiagramDnDMode.MODEL_FLAVOR);
            }

            // acceptDrop and dropComplete do nothing, because no real drag session stands behind
            // this event.
            @Override
            public void acceptDrop(int action) {
            }

            @Override
            public void dropComplete(boolean success) {
            }
        };
    }

    @Test
    void anActivityDiagramTakesSubactivitiesPseudostatesAndDroppedElements() throws Exception {
        // The dropped elements are made outside any store: an activity diagram named Ship and a
        // classifier named Order.
        UActivityDiagram shipping = new UActivityDiagram();
        shipping.setNameString("Ship");
        UClassifierImp order = new UClassifierImp();
        order.setNameString("Order");
        show(new UActivityDiagram());
        palette("Subactivity");
        click(60, 60);
        palette("Fork");
        click(200, 200);
        // Drops go straight to the canvas's drop target on the event thread, at (300,40) and
        // (300,120).
        edt(() -> {
            DropTarget target = view.getComponent().getDropTarget();
            target.drop(drop(List.of(shipping), 300, 40));
            target.drop(drop(List.of(order), 300, 120));
            return null;
        });
        assertTrue(top.getSubvertexes().get(0) instanceof USubactivityState);
        assertEquals("fork", ((UPseudostate) top.getSubvertexes().get(1)).getKind());
        // The dropped diagram becomes a subactivity state named after it, and the dropped
        // classifier becomes an object flow state, the fourth vertex.
        assertEquals("Ship", ((USubactivityState) top.getSubvertexes().get(2)).getNameString());
        UObjectFlowState node = (UObjectFlowState) top.getSubvertexes().get(3);
        // After two add_state picks on the object node, its label is expected to read
        // Order[state].
        popup(310, 130, "diagramview.popup.state.add_state");
        popup(310, 130, "diagramview.popup.state.add_state");
        assertEquals("Order[state]", ((ObjectFlowStatePresentation) node.getPresentations().get(0)).getLabel());
    }
}
