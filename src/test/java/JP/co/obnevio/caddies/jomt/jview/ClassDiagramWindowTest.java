/*
 * Drives the real main window as a user would: picking palette tools, clicking, dragging, using
 * right-click menus, the project tree, the property view and a dialog. It then checks the model
 * elements and the presentations that result. The helpers here find a popup item by name on screen
 * and click it, take the nth shown presentation of a kind, send mouse events straight into the
 * canvas on the event thread, search a Swing container for a component, and build a drop event
 * that carries model elements. Some tests save a screen capture of the frame under target as a PNG
 * file.
 */
package JP.co.obnevio.caddies.jomt.jview;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jcontrol.mode.DiagramDnDMode;
import JP.co.obnevio.caddies.jomt.jmodel.*;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.*;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;
import java.awt.*;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;
import javax.imageio.ImageIO;
import javax.swing.*;
import org.junit.jupiter.api.Test;
import unnamed.ActionButton;

/** Needs a display (Xvfb). Starts where Jude.initializeApp goes on after the licence check; a user draws with the palette and the mouse. */
class ClassDiagramWindowTest extends WindowTestBase {
    /** Right-clicks at (x, y) and chooses the popup item named item. */
    void popup(int x, int y, String item) throws Exception {
        // Opens the context menu with a right-click at (x, y); the item is then looked up and
        // clicked with the left button.
        click(x, y, InputEvent.BUTTON3_DOWN_MASK);
        Point at = MainWindowTest.edt(() -> {
            for (Window w : Window.getWindows()) {
                // A popup shown as its own window is searched by name first. When none holds the
                // item, the frame's layered pane is searched instead, which is where Swing puts
                // popups that fit inside the frame.
                Component found = w.isShowing() && w != frame() ? MainWindowTest.find(w, item) : null;
                found = found == null ? MainWindowTest.find(frame().getLayeredPane(), item) : found;
                if (found != null && found.isShowing()) {
                    Point p = found.getLocationOnScreen();
                    // Aims 10 pixels in from the item's left edge and halfway down its height.
                    return new Point(p.x + 10, p.y + found.getHeight() / 2);
                }
            }
            // Null when the item is not showing anywhere, and the mouseMove below then throws.
            return null;
        });
        robot.mouseMove(at.x, at.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
    }

    static JFrame frame() {
        return (JFrame) window.getComponent().asComponent();
    }

    <T> T shown(Class<T> kind, int index) {
        // The index counts only presentations of that kind, in diagram order, so index 1 is the
        // second class drawn; an index past the end throws.
        return kind.cast(view.getDiagram().getPresentations().stream().filter(kind::isInstance).toArray()[index]);
    }

    void snapshot(String name) throws Exception {
        // The target folder must already exist for the write to succeed.
        ImageIO.write(robot.createScreenCapture(frame().getBounds()), "png", new File("target/" + name + ".png"));
    }

    @Test
    void aUserQualifiesTheEndOfAnAssociationAndHidesTheQualifierType() throws Exception {
        tool("Class");
        click(40, 40, InputEvent.BUTTON1_DOWN_MASK);
        tool("Class");
        click(340, 40, InputEvent.BUTTON1_DOWN_MASK);
        tool("Association");
        // The drag runs from inside the class at (40, 40) to inside the one at (340, 40), so the
        // line lies along y = 70.
        drag(60, 70, 360, 70);
        AssociationPresentation line = shown(AssociationPresentation.class, 0);
        UAssociationEnd end = ((UAssociation) line.getModel()).getConnection(0);
        tool("Select");
        // (150, 40) is above the line, not on it, so no qualifier is added.
        popup(150, 40, "diagramview.popup.add_qualifier");
        assertTrue(end.getQualifiers().isEmpty());
        // On the line, the item adds a qualifier to connection 0 with the defaults key0, int and
        // private.
        popup(180, 70, "diagramview.popup.add_qualifier");
        UAttribute key = (UAttribute) end.getQualifiers().get(0);
        assertEquals("key0", key.getNameString());
        assertSame(JUPrimitive.INT, key.getType());
        assertSame(UVisibilityKind.PRIVATE, key.getVisibility());
        QualifierBoxPresentation box = shown(QualifierBoxPresentation.class, 0);
        assertEquals("key0 : int", box.getLabel());
        // The qualifier_type item on the box hides the type and leaves only the name.
        popup((int) box.getRect().getCenterX(), (int) box.getRect().getCenterY(), "diagramview.popup.qualifier_type");
        assertEquals("key0", box.getLabel());
        SwingUtilities.invokeAndWait(() -> {
            // Running the SetQualifierVisible action twice must still end with the type shown, so
            // a second run does not switch it back off.
            for (int i = 0; i < 2; i++) {
                new ActionButton("SetQualifierVisible%true").actionPerformed(new java.awt.event.ActionEvent(this, 0, ""));
            }
        });
        assertEquals("key0 : int", box.getLabel());
        snapshot("class-diagram-qualifier");
        // Clicking on the line at (250, 70) selects it, and Delete removes the line together with
        // its qualifier boxes, leaving the two classes.
        click(250, 70, InputEvent.BUTTON1_DOWN_MASK);
        robot.keyPress(java.awt.event.KeyEvent.VK_DELETE);
        robot.keyRelease(java.awt.event.KeyEvent.VK_DELETE);
        robot.waitForIdle();
        assertEquals(2, view.getDiagram().getPresentations().size(), "the line goes with its qualifier boxes");
        assertFalse(JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext.getCurrentProject().doc.contains(box));
    }

    void send(int id, int x, int y) throws Exception {
        JComponent c = view.getComponent();
        // The button is held for presses and drags only. Moves also carry no button at all, while
        // every other id names button 1.
        int down = id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        // Dispatched on the event thread, and invokeAndWait holds the test until the event has
        // been handled.
        SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), down, x, y, 1, false,
            id == MouseEvent.MOUSE_MOVED ? 0 : MouseEvent.BUTTON1)));
    }

    @Test
    void aUserDragsTheContainmentIconOfAClassOntoAnotherToNestIt() throws Exception {
        tool("Class");
        click(40, 250, InputEvent.BUTTON1_DOWN_MASK);
        tool("Class");
        click(40, 40, InputEvent.BUTTON1_DOWN_MASK);
        tool("Select");
        // The class at (40, 250) was drawn first and so comes first; it becomes the child, and the
        // one at (40, 40) becomes the parent.
        ClassifierPresentation child = shown(ClassifierPresentation.class, 0);
        ClassifierPresentation parent = shown(ClassifierPresentation.class, 1);
        int x = (int) parent.getMaxX() + 10;
        // The buttons stand in a column 10 pixels right of the class, 18 pixels apart; with a top
        // at 40 this gives y = 40 + 72 + 6 = 118.
        int y = (int) parent.getMinY() + 4 * 18 + 6; // the fifth icon button: containment
        // Hovering inside the parent first is what brings up its buttons.
        send(MouseEvent.MOUSE_MOVED, 70, 60);
        send(MouseEvent.MOUSE_MOVED, x, y);
        send(MouseEvent.MOUSE_PRESSED, x, y);
        // A first step of two pixels starts the drag from the button before the pointer moves onto
        // the child at (60, 270).
        send(MouseEvent.MOUSE_DRAGGED, x + 2, y + 2);
        send(MouseEvent.MOUSE_DRAGGED, 60, 270);
        send(MouseEvent.MOUSE_RELEASED, 60, 270);
        assertSame(parent.getModel(), child.getModel().getNamespace());
        ContainmentPresentation line = shown(ContainmentPresentation.class, 0);
        assertSame(parent, line.getSourcePresentation());
        // The line's second point lies inside the child's box.
        assertTrue(child.getRect().contains(line.getAllPoints()[1]));
    }

    @Test
    void aUserNamesAnEndOfALinkBetweenComponentInstancesAndEditsItInPlace() throws Exception {
        tool("Component Instance");
        click(40, 40, InputEvent.BUTTON1_DOWN_MASK);
        tool("Component Instance");
        click(340, 40, InputEvent.BUTTON1_DOWN_MASK);
        tool("Link");
        drag(60, 70, 360, 70);
        // Connection 1 is the end at the second instance, near which (300, 70) lies on the line.
        ULinkEnd end = (ULinkEnd) ((ULink) shown(BinaryRelationPresentation.class, 0).getModel()).getConnections().get(1);
        tool("Select");
        // Choosing the link_role_name item gives the end the name "componentInstance1" and opens
        // an editor on it at once.
        popup(300, 70, "diagramview.popup.link_role_name");
        assertEquals("componentInstance1", end.getNameString());
        assertNotNull(view.getInlineEditor());
        // Typing b replaces the whole proposed name, and Enter applies it.
        robot.keyPress(java.awt.event.KeyEvent.VK_B);
        robot.keyRelease(java.awt.event.KeyEvent.VK_B);
        robot.keyPress(java.awt.event.KeyEvent.VK_ENTER);
        robot.keyRelease(java.awt.event.KeyEvent.VK_ENTER);
        robot.waitForIdle();
        assertEquals("b", end.getNameString());
        snapshot("class-diagram-link");
    }

    @Test
    void aUserPlacesANoteAndWritesItsTextInPlace() throws Exception {
        tool("Note");
        click(40, 40, InputEvent.BUTTON1_DOWN_MASK);
        UComment note = (UComment) shown(NotePresentation.class, 0).getModel();
        // Two clicks on the new note at (50, 50), then h, i and Enter; the typed text becomes the
        // note's whole body.
        click(50, 50, InputEvent.BUTTON1_DOWN_MASK);
        click(50, 50, InputEvent.BUTTON1_DOWN_MASK);
        for (int key : new int[] {java.awt.event.KeyEvent.VK_H, java.awt.event.KeyEvent.VK_I, java.awt.event.KeyEvent.VK_ENTER}) {
            robot.keyPress(key);
            robot.keyRelease(key);
        }
        robot.waitForIdle();
        assertEquals("hi", note.getNameString());
        snapshot("class-diagram-note");
    }

    @Test
    void aUserCannotRenameAClassInPlaceToTheNameOfAnotherInItsPackage() throws Exception {
        tool("Class");
        click(40, 40, InputEvent.BUTTON1_DOWN_MASK);
        tool("Class");
        click(340, 40, InputEvent.BUTTON1_DOWN_MASK);
        tool("Select");
        // Each class in turn is clicked and then gets q followed by Enter. The first is renamed to
        // q; the second, in the same package, is refused and keeps its name Class1.
        for (int x : new int[] {60, 360}) {
            click(x, 50, InputEvent.BUTTON1_DOWN_MASK);
            for (int key : new int[] {java.awt.event.KeyEvent.VK_Q, java.awt.event.KeyEvent.VK_ENTER}) {
                robot.keyPress(key);
                robot.keyRelease(key);
            }
            robot.waitForIdle();
        }
        assertEquals("q", shown(ClassifierPresentation.class, 0).getModel().getNameString());
        assertEquals("Class1", shown(ClassifierPresentation.class, 1).getModel().getNameString());
    }

    @Test
    void aUserRemovesARequiredInterfaceOfAPortInThePropertyView() throws Exception {
        tool("Class");
        click(40, 40, InputEvent.BUTTON1_DOWN_MASK);
        tool("Port");
        // The port is placed at (130, 70), on the class's border.
        click(130, 70, InputEvent.BUTTON1_DOWN_MASK);
        tool("Interface");
        click(340, 40, InputEvent.BUTTON1_DOWN_MASK);
        tool("Usage");
        // The drag runs from the interface to the port, yet the port is the one that ends up with
        // a client dependency.
        drag(380, 70, 130, 70);
        UPort port = (UPort) shown(PortPresentation.class, 0).getModel();
        assertEquals(1, port.getClientDependencys().size());
        // Selecting the tree row labelled port0 fills the property view, and the list named
        // "interfaces" is fetched in the same event-thread task.
        JList list = MainWindowTest.edt(() -> {
            JTree tree = window.getSidePane().getProjectTreePart().getTree();
            for (int i = 0; i < tree.getRowCount(); i++) {
                if (tree.getPathForRow(i).getLastPathComponent().toString().equals("port0")) {
                    tree.setSelectionRow(i);
                }
            }
            return (JList) MainWindowTest.find(window.getPropertyView(), "interfaces");
        });
        JButton delete = (JButton) MainWindowTest.find(window.getPropertyView(), "delete");
        // Delete with nothing selected in the list removes nothing.
        SwingUtilities.invokeAndWait(delete::doClick);
        assertEquals(1, port.getClientDependencys().size());
        // With entry 0 selected, delete removes the dependency, empties the list and takes the
        // usage line off the diagram, leaving class, port and interface.
        SwingUtilities.invokeAndWait(() -> {
            list.setSelectedIndex(0);
            delete.doClick();
        });
        assertTrue(port.getClientDependencys().isEmpty());
        assertEquals(0, list.getModel().getSize());
        assertEquals(3, view.getDiagram().getPresentations().size(), "the usage's line goes too");
    }

    @Test
    void classifiersDroppedFromTheTreeOnACollaborationDiagramBecomeRoles() throws Exception {
        tool("Class");
        click(40, 40, InputEvent.BUTTON1_DOWN_MASK);
        tool("Class");
        click(240, 40, InputEvent.BUTTON1_DOWN_MASK);
        UModelElement cls = view.getDiagram().getPresentations().get(0).getModel();
        UModelElement other = view.getDiagram().getPresentations().get(1).getModel();
        // The new collaboration diagram becomes the current editor, so roles is its view.
        SwingUtilities.invokeAndWait(() -> MainWindowTest.item("managementview.menu.diagram.new.collaboration").doClick());
        DiagramView roles = window.getEditorView().getCurrentEditor().getDiagramView();
        UDiagram collaboration = roles.getDiagram();
        assertEquals("Collaboration Diagram", collaboration.getDiagramType());
        // The last mode in the view's chain is taken as the drag-and-drop mode. The dropped list
        // puts the diagram itself between the two classes, and only the classes yield roles, so
        // two presentations follow.
        SwingUtilities.invokeAndWait(() -> ((DiagramDnDMode) roles.getModeChain().get(roles.getModeChain().size() - 1))
            .drop(drop(new Point(60, 60), List.of(cls, collaboration, other))));
        assertEquals(2, collaboration.getPresentations().size());
        assertSame(cls, ((UClassifierRole) collaboration.getPresentations().get(0).getModel()).getBase());
        ClassifierRolePresentation role = (ClassifierRolePresentation) collaboration.getPresentations().get(0);
        // A role's bounds are exactly as tall as the role itself.
        assertEquals(role.getHeight(), role.getBoundsRect().height);
        ClassifierRolePresentation next = (ClassifierRolePresentation) collaboration.getPresentations().get(1);
        assertFalse(role.getBoundsRect().intersects(next.getBoundsRect()), "roles dropped together stand apart");
    }

    @Test
    void aTemplateClassIsChosenWithOkAndNoneWithCancel() throws Exception {
        UClassifier list = new UClassifierImp();
        list.setNameString("List");
        UClassifier map = new UClassifierImp();
        map.setNameString("Map");
        for (String button : new String[] {"OK", "Cancel"}) {
            // Runs once with OK and once with Cancel, each time on a new dialog offering List and
            // Map.
            TemplateClassDialog dialog = MainWindowTest.edt(() -> new TemplateClassDialog(frame(), List.of(list, map)));
            // Shown with invokeLater so the test thread is free, and the test thread then polls
            // every 50 ms until the dialog is on screen.
            SwingUtilities.invokeLater(() -> dialog.setVisible(true));
            while (!dialog.isShowing()) {
                Thread.sleep(50);
            }
            SwingUtilities.invokeAndWait(() -> {
                JList choices = (JList) component(dialog.getContentPane(), JList.class, null);
                // OK with nothing selected must leave the dialog open. Map, index 1, is then
                // selected for the button that follows.
                choices.clearSelection();
                ((AbstractButton) component(dialog.getContentPane(), JButton.class, "OK")).doClick();
                choices.setSelectedIndex(1);
            });
            assertTrue(dialog.isShowing());
            SwingUtilities.invokeAndWait(() -> ((AbstractButton) component(dialog.getContentPane(), JButton.class, button)).doClick());
            assertFalse(dialog.isShowing());
            assertEquals(button.equals("OK") ? 1 : 2, dialog.getResult());
            // Map stays the selected classifier even after Cancel.
            assertSame(map, dialog.getSelectedClassifier());
        }
    }

    /**
     * Depth-first search that returns the first match in component order, or null. A non-null text
     * is compared through AbstractButton, so kind must then be a button type.
     */
    static Component component(Container c, Class kind, String text) {
        for (Component child : c.getComponents()) {
            Component found = kind.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())) ? child
                : child instanceof Container ? component((Container) child, kind, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What the project tree hands on when the elements are dropped at the point. */
    static DropTargetDropEvent drop(Point at, List elements) {
        // A drop event on a throwaway DropTarget, with copy as both the action and the source
        // actions. It answers yes to every flavor and hands over elements for any flavor asked,
        // while advertising only MODEL_FLAVOR. acceptDrop and dropComplete are emptied, so no drag
        // session has to stand behind the event.
        return new DropTargetDropEvent(new DropTarget(new JPanel(), null).getDropTargetContext(), at,
            DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            @Override
            public boolean isDataFlavorSupported(DataFlavor f) {
                return true;
            }

            @Override
            public Transferable getTransferable() {
                return new Transferable() {
                    public DataFlavor[] getTransferDataFlavors() {
                        return new DataFlavor[] {DiagramDnDMode.MODEL_FLAVOR};
                    }

                    public boolean isDataFlavorSupported(DataFlavor f) {
                        return true;
                    }

                    public Object getTransferData(DataFlavor f) {
                        return elements;
                    }
                };
            }

            @Override
            public void acceptDrop(int action) {
            }

            @Override
            public void dropComplete(boolean success) {
            }
        };
    }
}
