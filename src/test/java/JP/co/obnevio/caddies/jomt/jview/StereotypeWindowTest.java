/*
 * Exercises stereotype and tagged-value editing as a user does it, through the View menu, the
 * property view, popup menus and the stereotype colour dialog. Elements are drawn with palette
 * tools. Property-view buttons and lists are looked up by component name, and menus are reached by
 * moving the real mouse onto named items. Modal dialogs are opened with `invokeLater` and then
 * found by polling the showing windows with `await` and `holding`. Several checks first press a
 * delete button with nothing chosen to show that it does nothing.
 */
package JP.co.obnevio.caddies.jomt.jview;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jcontrol.CreatePartnerCommand;
import JP.co.obnevio.caddies.jomt.jmodel.*;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;
import java.awt.*;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import javax.swing.*;
import org.junit.jupiter.api.Test;
import unnamed.ActionButton;
import unnamed.StereotypeDefinitionTab;

/** Needs a display (Xvfb). Starts where Jude.initializeApp goes on after the licence check; a user edits stereotypes and tagged values. */
class StereotypeWindowTest extends WindowTestBase {
    /** Draws an element with the palette tool label at (x, y) and gives its presentation. */
    ClassifierPresentation draw(String label, int x, int y) throws Exception {
        // The drawn element is taken to be the last presentation on the current diagram after the
        // click.
        tool(label);
        click(x, y, InputEvent.BUTTON1_DOWN_MASK);
        java.util.List<?> all = view.getDiagram().getPresentations();
        return (ClassifierPresentation) all.get(all.size() - 1);
    }

    void moveTo(String name) throws Exception {
        Point at = MainWindowTest.edt(() -> {
            for (Window w : Window.getWindows()) {
                // Each showing window is searched for a showing component with this name.
                Component c = w.isShowing() ? MainWindowTest.find(w, name) : null;
                if (c != null && c.isShowing()) {
                    Point p = c.getLocationOnScreen();
                    // Aims 10 pixels in from the item's left edge at half its height.
                    return new Point(p.x + 10, p.y + c.getHeight() / 2);
                }
            }
            return null;
        });
        robot.mouseMove(at.x, at.y);
        // The 300 ms pause lets a submenu open under the pointer before the next move.
        robot.delay(300);
        robot.waitForIdle();
    }

    /** Shows element in the property view, as choosing it in the tree does, on the tab named tab. */
    JTabbedPane show(UModelElement element, String tab) throws Exception {
        return MainWindowTest.edt(() -> {
            window.getPropertyView().setModelElement(element);
            JTabbedPane tabs = window.getPropertyView().getModelTabbedPane();
            tabs.setSelectedIndex(tabs.indexOfTab(tab));
            return tabs;
        });
    }

    static AbstractButton item(String name) {
        JMenuBar bar = ((JFrame) window.getComponent().asComponent()).getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            // Every menu of the bar is searched for the View item with this suffix.
            AbstractButton found = MainWindowTest.item(bar.getMenu(i), "managementview.menu.view." + name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    void press(String name) throws Exception {
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) MainWindowTest.find(window.getPropertyView(), name)).doClick());
    }

    JList<?> list(String name) {
        return (JList<?>) MainWindowTest.find(window.getPropertyView(), name);
    }

    @Test
    void aUserAddsAStereotypeDefinitionGivesItAStereotypeAndAnIconWhichIsDrawnThenDeletesIt() throws Exception {
        ClassifierPresentation control = draw("Control", 40, 40);
        SwingUtilities.invokeAndWait(() -> item("stereotype_icon").doClick());
        // The stereotype-icon item switches the property view to the stereotype definition tab.
        assertInstanceOf(StereotypeDefinitionTab.class, window.getPropertyView().getCurrentModelTab());
        int before = list("definitions").getModel().getSize();
        // Deleting with no definition chosen must leave the count unchanged, which the next
        // assertion relies on.
        press("delete_definition");
        press("add_definition");
        assertEquals(before + 1, list("definitions").getModel().getSize());
        // The added definition also appears in the profile's definitions, so list and profile stay
        // in step.
        assertEquals(before + 1, UMLProfileManager.instance().getProfile("jude.profiles").getStereotypeDefinitions().size());
        java.io.File png = home.resolve("red.png").toFile();
        // A 4×4 solid red image makes any pixel of the drawn icon red.
        java.awt.image.BufferedImage red = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        Graphics g = red.getGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 4, 4);
        javax.imageio.ImageIO.write(red, "png", png);
        // The image file is handed to the next file dialog, which `browse_icon` opens.
        Dialogs.answer(png);
        SwingUtilities.invokeAndWait(() -> {
            // The new definition is the last row, at index `before`.
            list("definitions").setSelectedIndex(before);
            JTextField name = (JTextField) MainWindowTest.find(window.getPropertyView(), "stereotype");
            name.setText("control");
            // Posting the action event fires the field's action listeners as Enter would, storing
            // the stereotype name.
            name.postActionEvent();
        });
        press("browse_icon");
        robot.waitForIdle();
        Point o = view.getComponent().getLocationOnScreen();
        // The centre pixel of the Control class turns red, so the new icon is drawn for the
        // stereotype "control".
        assertEquals(Color.RED, robot.getPixelColor(o.x + (int) control.getCenterX(), o.y + (int) control.getCenterY()));
        assertEquals("control", StereotypeDefinitionTab.class.cast(window.getPropertyView().getCurrentModelTab()).getSelectedDefinition().getStereotype());
        press("delete_definition");
        assertEquals(before, list("definitions").getModel().getSize());
    }

    @Test
    void aUserRemovesInterfaceFromTheSelectedInterfaceWhichPartsItFromItsBall() throws Exception {
        ClassifierPresentation socket = draw("Interface", 40, 40);
        UModelElement type = socket.getModel();
        ClassifierPresentation ball = MainWindowTest.edt(() -> {
            JomtEntityStore doc = ProjectContext.getCurrentProject().doc;
            doc.beginTransaction();
            // The socket is given notation 3 and a ball partner inside one transaction, before the
            // test removes the stereotype.
            socket.setNotationType(3);
            CreatePartnerCommand partner = new CreatePartnerCommand();
            partner.setDiagram(view.getDiagram());
            partner.setClassifierPresentation(socket);
            partner.execute();
            doc.commitTransaction();
            return (ClassifierPresentation) partner.getPartners().get(0);
        });
        click(60, 50, InputEvent.BUTTON1_DOWN_MASK);
        // Running the project-level delete action leaves the interface stereotype in place.
        SwingUtilities.invokeAndWait(() -> new ActionButton("DeleteStereotypeFromPrj%entity").actionPerformed(new ActionEvent(this, 0, "")));
        assertEquals("interface", type.getStereotypeString());
        // A right click at the socket opens the popup whose remove-stereotype submenu lists
        // "interface".
        click(60, 50, InputEvent.BUTTON3_DOWN_MASK);
        moveTo("diagramview.popup.remove_stereotype");
        moveTo("diagramview.popup.remove_stereotype.interface");
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        assertTrue(type.getStereotypes().isEmpty());
        // Removing the last use also removes the stereotype entity from the store.
        assertFalse(ProjectContext.getCurrentProject().doc.getAllEntities().stream().anyMatch(e -> e instanceof JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype));
        assertEquals(0, socket.getNotationType());
        assertEquals(0, ball.getNotationType());
        // Both shapes go back to notation 0 and lose their partner link.
        assertTrue(socket.getPartner().isEmpty() && ball.getPartner().isEmpty());
    }

    @Test
    void aUserDeletesTheChosenStereotypesInThePropertyViewAndTheIconBecomesABox() throws Exception {
        ClassifierPresentation control = draw("Control", 40, 40);
        UModelElement cls = control.getModel();
        // A Control class starts with notation 1, its icon form.
        assertEquals(1, control.getNotationType());
        show(cls, "Stereotypes");
        // With no stereotype chosen the button does nothing.
        press("delete_stereotype");
        assertEquals("control", cls.getStereotypeString());
        SwingUtilities.invokeAndWait(() -> list("stereotypes").setSelectedIndex(0));
        press("delete_stereotype");
        assertNull(cls.getStereotype());
        assertEquals(0, list("stereotypes").getModel().getSize());
        // Without its stereotype the class is drawn as a box, notation 0.
        assertEquals(0, control.getNotationType());
    }

    @Test
    void aUserDeletesTaggedValuesByChoiceAndByTheirTagInThePropertyView() throws Exception {
        UModelElement cls = draw("Class", 40, 40).getModel();
        MainWindowTest.edt(() -> {
            JomtEntityStore doc = ProjectContext.getCurrentProject().doc;
            doc.beginTransaction();
            // Each tag gets value "x" through the model element helper, inside one transaction.
            for (String tag : new String[] {"author", "version", "status"}) {
                new SimpleModelElement(doc, cls).setTaggedValue(tag, "x");
            }
            doc.commitTransaction();
            return null;
        });
        show(cls, "Tagged Values");
        press("delete_tagged_values");
        assertEquals(3, cls.getTaggedValues().size());
        // Rows 0 and 2, author and status, are deleted together, leaving only version.
        SwingUtilities.invokeAndWait(() -> list("tagged_values").setSelectedIndices(new int[] {0, 2}));
        press("delete_tagged_values");
        assertEquals("version", ((JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue) cls.getTaggedValues().get(0)).getTag().getName());
        // The tag-specific action for a tag the element lacks leaves its one tagged value alone.
        SwingUtilities.invokeAndWait(() -> new ActionButton("DeleteTaggedValueFromPropView%nosuch").actionPerformed(new ActionEvent(this, 0, "")));
        assertEquals(1, cls.getTaggedValues().size());
        Point row = MainWindowTest.edt(() -> list("tagged_values").getLocationOnScreen());
        robot.mouseMove(row.x + 20, row.y + 5);
        // A right click on the list's first row opens the popup with the delete-by-tag item.
        robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
        robot.waitForIdle();
        moveTo("delete_tag");
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        assertTrue(cls.getTaggedValues().isEmpty());
        assertEquals(0, list("tagged_values").getModel().getSize());
    }

    /** The showing window that is or holds a kind, once it shows. */
    static <T> T await(Class<T> kind) throws Exception {
        // Searches the showing windows up to 50 times at 100 ms, about 5 s.
        for (int i = 0; i < 50; i++) {
            T found = MainWindowTest.edt(() -> {
                for (Window w : Window.getWindows()) {
                    Component c = w.isShowing() ? holding(w, kind) : null;
                    if (c != null) {
                        return kind.cast(c);
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(100);
        }
        // `fail` always throws; its generic return type only lets this line compile as a return.
        return fail("no " + kind.getSimpleName() + " shows");
    }

    /**
     * Depth-first search that checks the container itself before its children and returns the
     * first match.
     */
    static Component holding(Container c, Class<?> kind) {
        if (kind.isInstance(c)) {
            return c;
        }
        for (Component child : c.getComponents()) {
            Component found = child instanceof Container ? holding((Container) child, kind) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    void answer(String button) throws Exception {
        // Each call waits afresh for a showing dialog, so it also works after the dialog reopens.
        StereotypeColorDialog dialog = await(StereotypeColorDialog.class);
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) MainWindowTest.find(dialog, button)).doClick());
    }

    @Test
    void aUserColoursTheControlClassesInTheStereotypeColourDialogAndResetsAChoice() throws Exception {
        ClassifierPresentation control = draw("Control", 40, 40);
        ClassifierPresentation plain = draw("Class", 300, 40);
        // The Control colour preference is what OK applies and what Reset goes back to.
        AppContext.preferences.setString("color.control", "#FFFF8080");
        Runnable open = () -> item("stereotype_color").doClick();
        SwingUtilities.invokeLater(open);
        // Cancel applies nothing, so no fill colour is set.
        answer("cancel");
        robot.waitForIdle();
        assertNull(control.getStyleMapFromKey("fill.color"));
        SwingUtilities.invokeLater(open);
        StereotypeColorDialog dialog = await(StereotypeColorDialog.class);
        // The colour button opens a modal chooser, so it is clicked with `invokeLater` and the
        // chooser is awaited.
        SwingUtilities.invokeLater(() -> ((AbstractButton) MainWindowTest.find(dialog, "color.control")).doClick());
        JColorChooser chooser = await(JColorChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setColor(Color.BLUE);
            // The chooser's own buttons are skipped; the first button found in a sibling container
            // confirms blue.
            for (Component c : chooser.getParent().getComponents()) {
                AbstractButton ok = c == chooser ? null : (AbstractButton) holding((Container) c, JButton.class);
                if (ok != null) {
                    ok.doClick();
                    return;
                }
            }
        });
        // Reset drops the blue choice, so OK applies the preference colour #FFFF8080 to Control
        // classes only.
        answer("reset");
        answer("ok");
        robot.waitForIdle();
        assertEquals("#FFFF8080", control.getStyleMapFromKey("fill.color"));
        assertNull(plain.getStyleMapFromKey("fill.color"));
        AppContext.preferences.setString("color.control", "#FF80FF80");
        SwingUtilities.invokeAndWait(() -> new ActionButton("CreateDiagram%Class Diagram").actionPerformed(new ActionEvent(this, 0, "")));
        // The helper field must follow the new diagram's view, or `draw` would work on the old
        // one.
        view = window.getEditorView().getCurrentEditor().getDiagramView();
        ClassifierPresentation other = draw("Control", 40, 40);
        SwingUtilities.invokeLater(open);
        JCheckBox all = (JCheckBox) holding(await(StereotypeColorDialog.class), JCheckBox.class);
        // With the check box ticked, OK colours the new diagram's Control with the changed
        // preference, while the first diagram's Control keeps #FFFF8080.
        SwingUtilities.invokeAndWait(all::doClick);
        answer("ok");
        robot.waitForIdle();
        assertEquals("#FF80FF80", other.getStyleMapFromKey("fill.color"));
        assertEquals("#FFFF8080", control.getStyleMapFromKey("fill.color"));
    }
}
