/*
 * Drives the running main window through its Format menu, the font chooser and the project
 * property dialog, then checks each choice twice: in a presentation's or the project's style map,
 * and in the pixels the Robot captures from the view. Each test draws with the palette and the
 * mouse from WindowTestBase and finds menu items by their "managementview.menu." names through
 * MainWindowTest.item. Menu actions run on the event thread and are followed by waitForIdle, so
 * the model reads and screen captures after them see the finished repaint. The fontChoice hook
 * lets a test set further font options just before the dialog's OK is pressed.
 */
package JP.co.obnevio.caddies.jomt.jview;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jmodel.*;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import java.awt.*;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import javax.swing.*;
import org.junit.jupiter.api.Test;
import unnamed.ActionButton;

/** Needs a display (Xvfb). Starts where Jude.initializeApp goes on after the licence check; a user formats what is drawn. */
class StyleWindowTest extends WindowTestBase {
    /**
     * Left-button click at view coordinates; the base class turns them into screen coordinates
     * from the view's on-screen origin.
     */
    void click(int x, int y) {
        click(x, y, InputEvent.BUTTON1_DOWN_MASK);
    }

    /**
     * Tries the menus of the frame's menu bar in order and stops at the first match, so an earlier
     * menu wins a duplicate name; returns null when no menu holds the item.
     */
    static AbstractButton item(String name) {
        JMenuBar bar = ((JFrame) window.getComponent().asComponent()).getJMenuBar();
        AbstractButton found = null;
        for (int i = 0; i < bar.getMenuCount() && found == null; i++) {
            found = MainWindowTest.item(bar.getMenu(i), "managementview.menu." + name);
        }
        return found;
    }

    void menu(String name) throws Exception {
        // invokeAndWait holds this thread until the item's action returns; waitForIdle then drains
        // the events and repaints it queued before the caller asserts.
        SwingUtilities.invokeAndWait(() -> item("format." + name).doClick());
        robot.waitForIdle();
    }

    /** The dark pixels of the view's box at (x, y), w by h, as drawn on the screen. */
    int dark(int x, int y, int w, int h) {
        // The Robot needs screen coordinates, so the box is shifted by the view's origin; w and h
        // must be positive or the capture throws IllegalArgumentException.
        Point o = view.getComponent().getLocationOnScreen();
        BufferedImage shot = robot.createScreenCapture(new Rectangle(o.x + x, o.y + y, w, h));
        int n = 0;
        // Walks the capture row by row: with w = 60, index 125 is column 5 of row 2; a pixel
        // counts as dark when its low byte, the blue channel, is below 128.
        for (int i = 0; i < w * h; i++) {
            n += (shot.getRGB(i % w, i / w) & 0xff) < 128 ? 1 : 0;
        }
        return n;
    }

    /**
     * Does nothing by default; a test replaces it before calling font, and it then runs on the
     * event thread once per typed size, just before OK.
     */
    java.util.function.Consumer<JP.co.obnevio.caddies.golf.view.swing.FontPanel> fontChoice = p -> { };

    /** Chooses the font menu item, unticks "auto" by the size, types each size in the font dialog and presses OK. */
    void font(String item, String... sizes) throws Exception {
        // invokeLater, unlike menu, so this thread is not held while the click's action runs and
        // can go on to look for the dialog.
        SwingUtilities.invokeLater(() -> item("format." + item).doClick());
        Window dialog = null;
        // Polls up to 50 times at 100 ms, about five seconds, for a showing window named
        // "font_chooser"; if none shows up, dialog stays null.
        for (int i = 0; i < 50 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                dialog = w.isShowing() && "font_chooser".equals(w.getName()) ? w : dialog;
            }
        }
        // An effectively final copy is needed so the lambda below can capture it.
        Window d = dialog;
        // Each size gets its own OK on the same dialog: font("font", "x", "24") submits "x" first
        // and then "24".
        for (String size : sizes) {
            SwingUtilities.invokeAndWait(() -> {
                ((JCheckBox) MainWindowTest.find(d, "font.size.auto")).setSelected(false);
                ((JTextField) MainWindowTest.find(d, "font.size")).setText(size);
                fontChoice.accept(((unnamed.FontChooserDialog) d).getFontPanel());
                ((JButton) MainWindowTest.find(d, "ok")).doClick();
            });
        }
        robot.waitForIdle();
    }

    /**
     * Places classes at (40, 40) and (340, 40), drags an association between them along y = 70,
     * returns to Select and hands back the first binary relation in the diagram; get() throws
     * NoSuchElementException if the drag made none.
     */
    BinaryRelationPresentation association() throws Exception {
        tool("Class");
        click(40, 40);
        tool("Class");
        click(340, 40);
        tool("Association");
        drag(60, 70, 360, 70);
        tool("Select");
        return (BinaryRelationPresentation) view.getDiagram().getPresentations().stream()
            .filter(BinaryRelationPresentation.class::isInstance).findFirst().get();
    }

    @Test
    void aUserDashesALineAndGivesItArrowHeadsAndRightAngles() throws Exception {
        BinaryRelationPresentation line = association();
        // (200, 70) lies on the straight line from x = 60 to x = 360, so the click selects the
        // line for the menu items below.
        click(200, 70);
        // Baseline count of dark pixels in a 60 by 5 strip across the line while it is still
        // solid.
        int solid = dark(180, 68, 60, 5);
        menu("line_type.dash1");
        assertEquals("dash1", line.getStyleMapFromKey("line.type"));
        // Gaps in a dashed line must cost more than 10 dark pixels against the solid count.
        assertTrue(dark(180, 68, 60, 5) < solid - 10, "the line is drawn dashed");
        // Fires the line type action for "wavy" directly, not through a menu item; the type must
        // stay "dash1" afterwards.
        SwingUtilities.invokeAndWait(() -> new ActionButton("SetLineType%wavy").actionPerformed(new ActionEvent(this, 0, "")));
        assertEquals("dash1", line.getStyleMapFromKey("line.type"));
        menu("line_arrow.botharrow");
        assertEquals(1, PresentationStyleUtil.hasStartArrow(line));
        assertEquals(1, PresentationStyleUtil.hasEndArrow(line));
        // Moving the target box down to y = 200 offsets the boxes both across and down, which
        // gives the right-angle shape two bend points.
        SwingUtilities.invokeAndWait(() -> ((ClassifierPresentation) line.getTargetPresentation()).setLocation(
            new JP.co.obnevio.caddies.golf.geom2D.Pnt2d(340, 200)));
        menu("line_shape.line_right_angle");
        assertEquals("line_right_angle", line.getStyleMapFromKey("line.shape"));
        assertEquals(2, line.getPoints().length);
        menu("line_shape.line");
        assertEquals(0, line.getPoints().length);
        // Gives the target box the source's left edge, so one box sits straight under the other.
        SwingUtilities.invokeAndWait(() -> ((ClassifierPresentation) line.getTargetPresentation()).setLocation(
            new JP.co.obnevio.caddies.golf.geom2D.Pnt2d(((ClassifierPresentation) line.getSourcePresentation()).getMinX(), 200)));
        menu("line_shape.line_right_angle");
        assertEquals(0, line.getPoints().length, "one box above the other: a straight upright line");
        ClassifierPresentation upper = (ClassifierPresentation) line.getSourcePresentation();
        ClassifierPresentation lower = (ClassifierPresentation) line.getTargetPresentation();
        menu("line_shape.line");
        // Shifting the lower box 30 pixels right keeps the boxes overlapping across but not
        // aligned, so a right-angle line needs a step: four points, going down, across and down.
        SwingUtilities.invokeAndWait(() -> lower.setLocation(new JP.co.obnevio.caddies.golf.geom2D.Pnt2d(upper.getMinX() + 30, 200)));
        menu("line_shape.line_right_angle");
        JP.co.obnevio.caddies.golf.geom2D.Pnt2d[] p = line.getAllPoints();
        assertEquals(4, p.length);
        assertTrue(p[0].x == p[1].x && p[1].y == p[2].y && p[2].x == p[3].x, "down, across, down");
        // The across segment must run in the gap between the upper box's bottom and the lower
        // box's top.
        assertTrue(upper.getMaxY() < p[1].y && p[1].y < lower.getMinY(), "across between the boxes");
    }

    @Test
    void aUserRoundsTheCornersOfAClassAndSquaresThemAgain() throws Exception {
        tool("Class");
        click(40, 40);
        tool("Select");
        ClassifierPresentation c = (ClassifierPresentation) view.getDiagram().getPresentations().get(0);
        // A click inside the box selects it so the corner items apply to it.
        click(60, 50);
        menu("corners.round");
        assertEquals("round", c.getStyleMapFromKey("rect.type"));
        menu("corners.square");
        // Square corners remove the key instead of storing a "square" value.
        assertNull(c.getStyleMapFromKey("rect.type"));
    }

    @Test
    void aUserSetsTheFontOfAClassAfterMistypingTheSize() throws Exception {
        tool("Class");
        click(40, 40);
        tool("Select");
        ClassifierPresentation c = (ClassifierPresentation) view.getDiagram().getPresentations().get(0);
        // The box in view coordinates, truncated to int; the ink counts below read a strip 30
        // pixels high, inset 2 pixels from the edges.
        Rectangle box = new Rectangle((int) c.getMinX(), (int) c.getMinY(), (int) c.getWidth(), (int) c.getHeight());
        int ink = dark(box.x + 2, box.y + 2, box.width - 4, 30);
        click(60, 50);
        fontChoice = p -> {
            p.setFontStyle("italic");
            p.setFontStyleAuto(false);
            p.setUnderlined(true);
        };
        // "x" is a mistyped size entered first; only the later "24" must end up in the style.
        font("font", "x", "24");
        assertEquals(24, PresentationStyleUtil.createFont(c).getFontSize());
        // At 24 points the strip must hold more than twice the dark pixels counted at the default
        // size.
        assertTrue(dark(box.x + 2, box.y + 2, box.width - 4, 30) > ink * 2, "the name is drawn larger");
        // The font used to measure text must carry both the italic style and the underline set in
        // fontChoice.
        Font drawn = JP.co.obnevio.caddies.jomt.jutil.TextMeasure.getFont(c);
        assertTrue(drawn.isItalic());
        assertEquals(java.awt.font.TextAttribute.UNDERLINE_ON, drawn.getAttributes().get(java.awt.font.TextAttribute.UNDERLINE));
    }

    @Test
    void aUserSetsTheProjectFontForEveryTextButNotAboveForty() throws Exception {
        tool("Class");
        click(40, 40);
        // The class is not selected: the project font must reach it anyway.
        ClassifierPresentation c = (ClassifierPresentation) view.getDiagram().getPresentations().get(0);
        // 41 is above the allowed size, so the class keeps the default 11.
        font("project_font", "41");
        assertEquals(11, PresentationStyleUtil.createFont(c).getFontSize());
        font("project_font", "18");
        // The project stores the size as the string "18", and a class without its own font takes
        // it.
        assertEquals("18", view.getDiagram().getProject().getStyleMapFromKey("font.size"));
        assertEquals(18, PresentationStyleUtil.createFont(c).getFontSize());
    }

    @Test
    void aUserSetsTheProjectPropertiesAndEditsThemInTheDialog() throws Exception {
        tool("Class");
        click(40, 40);
        tool("Select");
        ClassifierPresentation c = (ClassifierPresentation) view.getDiagram().getPresentations().get(0);
        // A point 4 pixels above the box's bottom edge, used at the end to sample the fill colour
        // on screen.
        Point inside = new Point((int) c.getCenterX(), (int) c.getMaxY() - 4);
        // A one-method interface lets this lambda fetch the current project's style map afresh on
        // each call.
        UModelLike model = () -> view.getDiagram().getProject().getStyleMap();
        assertEquals("#FFFFCC", model.styles().get("fill.color"), "a new project takes the system's values");
        SwingUtilities.invokeAndWait(() -> model.styles().clear()); // as a project saved without them
        // The preset answer from Dialogs.answer(null) in the base class is what the prompt
        // receives here.
        menu("project_property");
        assertNull(model.styles().get("fill.color"), "declining the question sets nothing");
        // Restores the system values, giving the fill colour and an alpha of "FF".
        menu("project_system");
        assertEquals("#FFFFCC", model.styles().get("fill.color"));
        assertEquals("FF", model.styles().get("fill.color.alpha"));
        // As in font: invokeLater keeps this thread free, then a poll of up to about five seconds
        // finds the dialog by name.
        SwingUtilities.invokeLater(() -> item("format.project_property").doClick());
        Window d = null;
        for (int i = 0; i < 50 && d == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                d = w.isShowing() && "project_property".equals(w.getName()) ? w : d;
            }
        }
        Window dialog = d;
        SwingUtilities.invokeAndWait(() -> {
            JTextField size = (JTextField) MainWindowTest.find(dialog, "font.size");
            assertEquals("11", size.getText());
            // A size of 41 is refused when focus leaves the field, and the text goes back to "11".
            lose(size, "41");
            assertEquals("11", size.getText());
            lose(size, "14");
            // Width 0 is tried before 2; only the later 2 is checked after OK.
            lose((JTextField) MainWindowTest.find(dialog, "line.width"), "0");
            lose((JTextField) MainWindowTest.find(dialog, "line.width"), "2");
            ((JTextField) MainWindowTest.find(dialog, "fill.color")).setText("#80FF0000");
            ((JButton) MainWindowTest.find(dialog, "ok")).doClick();
        });
        robot.waitForIdle();
        // "#80FF0000" is split on OK: the first two hex digits become the alpha "80", the rest the
        // colour "#FF0000".
        assertEquals("#FF0000", model.styles().get("fill.color"));
        assertEquals("80", model.styles().get("fill.color.alpha"));
        assertEquals("2", model.styles().get("line.width"));
        assertEquals(14, PresentationStyleUtil.createFont(c).getFontSize());
        Point o = view.getComponent().getLocationOnScreen();
        // Alpha 0x80 red over white blends to about (255, 127, 127), which sits in the green range
        // 100 to 160 checked below.
        Color fill = robot.getPixelColor(o.x + inside.x, o.y + inside.y);
        assertTrue(fill.getRed() > 200 && fill.getGreen() > 100 && fill.getGreen() < 160, "drawn half red: " + fill);
    }

    interface UModelLike {
        java.util.Map<String, String> styles();
    }

    /** Types text in the field and moves the focus out of it, as a user does. */
    static void lose(JTextField field, String text) {
        // Calls every focus listener directly instead of moving real focus, so it works inside
        // invokeAndWait on a dialog that may not hold focus; focusLost names the parent as the
        // opposite component and is not temporary.
        for (java.awt.event.FocusListener l : field.getFocusListeners()) {
            l.focusGained(new java.awt.event.FocusEvent(field, java.awt.event.FocusEvent.FOCUS_GAINED));
        }
        field.setText(text);
        for (java.awt.event.FocusListener l : field.getFocusListeners()) {
            l.focusLost(new java.awt.event.FocusEvent(field, java.awt.event.FocusEvent.FOCUS_LOST, false, field.getParent()));
        }
    }

    @Test
    void aUserDrawsABoundaryAroundATopicAndStraightensItsLines() throws Exception {
        // A new mind map becomes the current diagram, so view is fetched again and its first
        // presentation is taken as the root topic.
        SwingUtilities.invokeAndWait(() -> item("mindmap.create").doClick());
        view = WindowContext.getCurrentDiagramView();
        MMTopicPresentation root = (MMTopicPresentation) view.getDiagram().getPresentations().get(0);
        // Adding a child and drawing the boundary both run on the root, selected before each, in
        // one event-thread task.
        SwingUtilities.invokeAndWait(() -> {
            view.select(root);
            item("mindmap.add_topic").doClick();
            view.select(root);
            item("mindmap.boundary").doClick();
        });
        robot.waitForIdle();
        MMBoundaryPresentation boundary = (MMBoundaryPresentation) root.getBoundary();
        // The boundary must enclose the child topic just added.
        assertTrue(boundary.getRect().contains(root.getChildren().get(0).getRect()));
        int x = (int) boundary.getMinX();
        int y = (int) boundary.getMinY();
        // A 3 by 3 sample at the boundary's top-left corner, counted while it is still a cloud.
        int cloud = dark(x, y, 3, 3);
        // A click one pixel inside the left edge at mid-height must select the boundary alone.
        click(x + 1, (int) boundary.getCenterY());
        assertArrayEquals(new Object[] {boundary}, view.getSelectedPresentations());
        // Fires the style action for "zigzag" directly; the style key must stay unset afterwards.
        SwingUtilities.invokeAndWait(() -> new ActionButton("SetMMBoundaryStyle%zigzag").actionPerformed(new ActionEvent(this, 0, "")));
        assertNull(boundary.getStyleMapFromKey("boundary.style"));
        menu("boundary.straightLine");
        assertEquals("straightLine", boundary.getStyleMapFromKey("boundary.style"));
        // A straight-line boundary runs through its corner, so the sample holds more dark pixels
        // than the cloud did.
        assertTrue(dark(x, y, 3, 3) > cloud, "the corner is drawn square");
    }
}
