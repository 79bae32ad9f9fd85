package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.ProjectManager;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext2;
import JP.co.obnevio.caddies.jomt.jsystem.UserPreferences;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.PresentationView;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.Foundation.Core.StyleSupportAccessor;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Needs a display (Xvfb): the state-machine palette in the main window, started as Jude.initializeApp goes on after the licence check. */
class StateWindowTest {
    UStateChartDiagram diagram;
    UCompositeState top;
    DiagramView view;
    PresentationView editor;
    Robot robot;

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
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    @BeforeEach
    void open() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        AppContext2.initialize();
        AppContext.preferences = new UserPreferences();
        StyleSupportAccessor.setSystemResource(AppContext2.getSystemResource());
        editor = edt(() -> {
            ProjectManager.getInstance().createNewProject();
            Project p = ProjectContext.getCurrentProject();
            UModel model = (UModel) p.doc.getPackages().get(0);
            diagram = new UStateChartDiagram();
            diagram.setNameString("Machine");
            UStateMachine machine = new UStateMachine();
            top = new UCompositeState();
            machine.setTop(top);
            diagram.setStateMachine(machine);
            p.doc.beginTransaction();
            p.doc.add(diagram);
            p.doc.add(machine);
            p.doc.add(top);
            diagram.setNamespace(model);
            model.getOwnedElements().add(diagram);
            p.doc.commitTransaction();
            return ProjectManager.getInstance().getMainWindow().showDiagram(diagram);
        });
        view = editor.getDiagramView();
        robot = new Robot();
        robot.setAutoDelay(20);
    }

    /** Clicks the palette button with the label, with the mouse. */
    void palette(String label) throws Exception {
        Point at = edt(() -> {
            JToolBar bar = (JToolBar) editor.getContent().getComponent(0);
            for (Component c : bar.getComponents()) {
                if (c instanceof AbstractButton && label.equals(((AbstractButton) c).getText())) {
                    Point p = c.getLocationOnScreen();
                    return new Point(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
                }
            }
            return null;
        });
        robot.mouseMove(at.x, at.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
    }

    void click(int x, int y) {
        Point o = view.getComponent().getLocationOnScreen();
        robot.mouseMove(o.x + x - 3, o.y + y - 3);
        robot.mouseMove(o.x + x, o.y + y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
    }

    void rightClick(int x, int y) {
        Point o = view.getComponent().getLocationOnScreen();
        robot.mouseMove(o.x + x, o.y + y);
        robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
        robot.waitForIdle();
    }

    void popup(String name) throws Exception {
        edt(() -> {
            javax.swing.JPopupMenu menu = view.getComponent().getComponentPopupMenu();
            for (javax.swing.MenuElement m : menu.getSubElements()) {
                if (m instanceof javax.swing.JMenu) {
                    for (Component c : ((javax.swing.JMenu) m).getMenuComponents()) {
                        if (name.equals(c.getName())) {
                            ((AbstractButton) c).doClick();
                        }
                    }
                }
            }
            menu.setVisible(false);
            return null;
        });
    }

    void type(String text) {
        for (char c : text.toCharArray()) {
            boolean shift = Character.isUpperCase(c) || "[]/".indexOf(c) < 0 && !Character.isLetterOrDigit(c) && c != ' ';
            int code = java.awt.event.KeyEvent.getExtendedKeyCodeForChar(c);
            robot.keyPress(code);
            robot.keyRelease(code);
        }
        robot.keyPress(java.awt.event.KeyEvent.VK_ENTER);
        robot.keyRelease(java.awt.event.KeyEvent.VK_ENTER);
        robot.waitForIdle();
    }

    @Test
    void more() throws Exception {
        robot.waitForIdle();
        palette("State");
        click(60, 60);
        click(300, 60);
        edt(() -> {
            JP.co.obnevio.caddies.jomt.jcontrol.CreateTransitionCommand t = new JP.co.obnevio.caddies.jomt.jcontrol.CreateTransitionCommand();
            t.setSource((JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation) diagram.getPresentations().get(0));
            t.setTarget((JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation) diagram.getPresentations().get(1));
            t.setDiagram(diagram);
            t.execute();
            return null;
        });
        palette("Select");
        Point o = view.getComponent().getLocationOnScreen();
        robot.mouseMove(o.x + 224, o.y + 78);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        type("go [ok] / run");
        shot("label");
        JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition tr = (JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition) diagram.getStateMachine().getTransitions().get(0);
        System.out.println("TR " + tr.getNameString() + " | " + tr.getTrigger() + " | " + tr.getGuard() + " | " + tr.getEffect());
        palette("State");
        robot.mouseMove(o.x - 30, o.y + 200);
        for (int i = 0; i < 10; i++) {
            robot.mouseMove(o.x + 200, o.y + 70 + i);
        }
        robot.keyPress(java.awt.event.KeyEvent.VK_SHIFT);
        click(200, 85);
        robot.keyRelease(java.awt.event.KeyEvent.VK_SHIFT);
        shot("inserted");
        for (Object t : diagram.getStateMachine().getTransitions()) {
            JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition u = (JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition) t;
            System.out.println("T " + u.getSource() + " -> " + u.getTarget() + " " + u.getNameString());
        }
    }

    @Test
    void activity() throws Exception {
        JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram ad = new JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram();
        JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram sub = new JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram();
        sub.setNameString("Ship");
        JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp order = new JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp();
        order.setNameString("Order");
        editor = edt(() -> {
            Project p = ProjectContext.getCurrentProject();
            UStateMachine machine = new UStateMachine();
            top = new UCompositeState();
            machine.setTop(top);
            ad.setStateMachine(machine);
            ad.setNameString("Flow");
            p.doc.beginTransaction();
            p.doc.add(ad);
            p.doc.add(sub);
            p.doc.add(order);
            p.doc.add(machine);
            p.doc.add(top);
            p.doc.commitTransaction();
            return ProjectManager.getInstance().getMainWindow().showDiagram(ad);
        });
        view = editor.getDiagramView();
        robot.waitForIdle();
        palette("Subactivity");
        click(60, 60);
        palette("Initial");
        click(20, 20);
        palette("Fork");
        click(200, 200);
        edt(() -> {
            ActivityDiagramDnDMode mode = new ActivityDiagramDnDMode();
            mode.setDiagramView(view);
            mode.drop(drop(java.util.List.of(order, sub), 300, 100));
            return null;
        });
        palette("Select");
        click(310, 110);
        rightClick(310, 110);
        popup("diagramview.popup.state.add_state");
        shot("activity");
        System.out.println("TOP " + top.getSubvertexes());
    }

    /** A drop of model elements from the project tree at (x, y). */
    static java.awt.dnd.DropTargetDropEvent drop(java.util.List elements, int x, int y) {
        java.awt.dnd.DropTarget target = new java.awt.dnd.DropTarget(new javax.swing.JPanel(), null);
        return new java.awt.dnd.DropTargetDropEvent(target.getDropTargetContext(), new Point(x, y), java.awt.dnd.DnDConstants.ACTION_COPY,
            java.awt.dnd.DnDConstants.ACTION_COPY) {
            @Override
            public java.awt.datatransfer.Transferable getTransferable() {
                return new java.awt.datatransfer.Transferable() {
                    public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors() {
                        return new java.awt.datatransfer.DataFlavor[] {DiagramDnDMode.MODEL_FLAVOR};
                    }

                    public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor f) {
                        return f.equals(DiagramDnDMode.MODEL_FLAVOR);
                    }

                    public Object getTransferData(java.awt.datatransfer.DataFlavor f) {
                        return elements;
                    }
                };
            }

            @Override
            public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor f) {
                return f.equals(DiagramDnDMode.MODEL_FLAVOR);
            }

            @Override
            public void acceptDrop(int action) {
            }

            @Override
            public void dropComplete(boolean success) {
            }
        };
    }

    /** Closes the message box shown, as a user would, and gives its text. */
    String closeMessage() throws Exception {
        for (int i = 0; i < 50; i++) {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w.isShowing() && w instanceof javax.swing.JDialog) {
                    javax.swing.JOptionPane pane = (javax.swing.JOptionPane) ((javax.swing.JDialog) w).getContentPane().getComponent(0);
                    String text = String.valueOf(pane.getMessage());
                    SwingUtilities.invokeAndWait(w::dispose);
                    return text;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    void shot(String name) throws Exception {
        robot.waitForIdle();
        ImageIO.write(robot.createScreenCapture(new java.awt.Rectangle(view.getComponent().getLocationOnScreen(), view.getComponent().getSize())), "png", new File("target/" + name + ".png"));
    }

    @Test
    void placeStates() throws Exception {
        robot.waitForIdle();
        palette("State");
        click(60, 60);
        click(300, 60);
        palette("Initial");
        click(20, 200);
        edt(() -> {
            JP.co.obnevio.caddies.jomt.jcontrol.CreateTransitionCommand t = new JP.co.obnevio.caddies.jomt.jcontrol.CreateTransitionCommand();
            t.setSource((JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation) diagram.getPresentations().get(0));
            t.setTarget((JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation) diagram.getPresentations().get(1));
            t.setDiagram(diagram);
            t.execute();
            return null;
        });
        palette("Junction");
        Point o = view.getComponent().getLocationOnScreen();
        robot.mouseMove(o.x - 30, o.y + 70);
        for (int i = 0; i < 10; i++) {
            robot.mouseMove(o.x + 220, o.y + 70 + i);
        }
        shot("hover");
        click(220, 85);
        shot("states");
        palette("Select");
        click(100, 100);
        rightClick(100, 100);
        System.out.println("SEL " + java.util.Arrays.toString(view.getSelectedPresentations()));
        popup("diagramview.popup.state.add_horizontal_region");
        System.out.println("ORTH " + ((UCompositeState) top.getSubvertexes().get(0)).isOrthogonal());
        popup("diagramview.popup.state.add_vertical_region");
        popup("diagramview.popup.state.add_horizontal_region");
        palette("Initial");
        robot.mouseMove(o.x - 30, o.y + 70);
        click(70, 140);
        palette("Submachine State");
        click(450, 200);
        palette("Stub State");
        click(600, 400);
        System.out.println("MSG " + closeMessage());
        click(460, 230);
        shot("regions");
        System.out.println("TOP " + top.getSubvertexes());
        System.out.println("PRES " + diagram.getPresentations());
    }
}
