/*
 * Drives a diagram view with mouse and key events sent straight to its canvas, and checks four
 * things: editing in place of class names, multiplicities, note text and tagged values; editing
 * started by typing or by F2; refusal of a blank name; and the icon buttons that appear around a
 * class. Before each test, addModes gives the view the two modes and counts the document's change
 * events. editor finds a DirectEditor child by presentation and wrapper key. edit opens that
 * editor with a double-click press at its centre, then commits the new text through the text
 * component's action map. Key events skip the focus system and go to the canvas's first key
 * listener, and the typing tests are skipped when the environment is headless.
 */
package JP.co.obnevio.caddies.jomt.jview;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jcontrol.mode.DirectEditingMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.IconButtonMode;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jmodel.NotePresentation;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jviewElement.DirectEditor;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import javax.swing.JComponent;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import unnamed.DiagramElement;

/** In-place editing, type-to-edit and icon buttons on the view of A and B, with the modes the main window adds. */
class CanvasEditingTest extends ViewFixture {
    /**
     * Counts document change events, so a test can compare it before and after an edit and show
     * that committing unchanged text fires none.
     */
    int changes;

    @BeforeEach
    void addModes() {
        view.addMode(new IconButtonMode());
        view.addMode(new DirectEditingMode(null));
        // Registered once per test, so every change event the document sends from here on raises
        // changes by one.
        project.doc.addListener(e -> changes++);
    }

    /** The in-place editor of presentation p whose wrapper has key. */
    DirectEditor editor(IUPresentation p, Object key) {
        // Editors sit one level below the top-level elements. A null key picks the presentation's
        // main text, such as a class name or note body; a key such as "Multiplicity" or a
        // tagged-value name picks another field. Every child's user object is cast to
        // ElementWrapper before the instanceof check, so each child must carry one.
        for (DiagramElement f : view.getDiagramEditor().getElements()) {
            for (DiagramElement c : f.getChildren()) {
                ElementWrapper w = (ElementWrapper) c.getUserObject();
                if (c instanceof DirectEditor && w.getPresentation() == p && java.util.Objects.equals(key, w.getKey())) {
                    return (DirectEditor) c;
                }
            }
        }
        // Null when nothing matches; edit then fails on getBounds.
        return null;
    }

    /** Double-clicks the text, replaces it and presses Enter. */
    void edit(DirectEditor e, String text) {
        Rectangle2D r = e.getBounds();
        // A press with click count 2 opens the editor; no release follows it.
        press(MouseEvent.MOUSE_PRESSED, (int) r.getCenterX(), (int) r.getCenterY(), 2);
        // The text goes into whichever editor the view reports as open, not into e itself.
        DirectEditor open = (DirectEditor) view.getInlineEditor();
        open.getTextComponent().setText(text);
        // Running the "commit" action with a null event applies the text as Enter would.
        open.getTextComponent().getActionMap().get("commit").actionPerformed(null);
    }

    void press(int id, int x, int y, int clicks) {
        JComponent c = view.getComponent();
        // Moves carry no button mask; every other id is sent with the first button held.
        c.dispatchEvent(new MouseEvent(c, id, 0, id == MouseEvent.MOUSE_MOVED ? 0 : java.awt.event.InputEvent.BUTTON1_DOWN_MASK,
            x, y, clicks, false, MouseEvent.BUTTON1));
    }

    /** A key event as the canvas's listener gets it while the canvas has the keyboard. */
    void key(int id, int code, char ch, int modifiers) {
        JComponent c = view.getComponent();
        // AWT requires VK_UNDEFINED as the key code of a KEY_TYPED event, so code is passed only
        // for pressed and released events.
        KeyEvent e = new KeyEvent(c, id, 0, modifiers, id == KeyEvent.KEY_TYPED ? KeyEvent.VK_UNDEFINED : code, ch);
        // The canvas must have at least one key listener, or this index throws.
        java.awt.event.KeyListener l = c.getKeyListeners()[0];
        if (id == KeyEvent.KEY_PRESSED) {
            l.keyPressed(e);
        } else if (id == KeyEvent.KEY_TYPED) {
            l.keyTyped(e);
        } else {
            l.keyReleased(e);
        }
    }

    /**
     * Pressed, typed, released: the order AWT delivers one keystroke in.
     */
    void stroke(int code, char ch, int modifiers) {
        key(KeyEvent.KEY_PRESSED, code, ch, modifiers);
        key(KeyEvent.KEY_TYPED, code, ch, modifiers);
        key(KeyEvent.KEY_RELEASED, code, ch, modifiers);
    }

    @Test
    void namesMultiplicitiesNotesAndTaggedValuesAreEditedInPlace() throws Exception {
        // One transaction adds the tagged value author=me on A, an association A-B drawn as a
        // line, and a 120 by 50 note at (40, 200), and moves B to (300, 60).
        project.doc.beginTransaction();
        new SimpleModelElement(project.doc, a.getModel()).setTaggedValue("author", "me");
        UAssociation as = new SimpleAssociation(project.doc).createAssociation(new UClassifier[] {(UClassifier) a.getModel(), (UClassifier) b.getModel()});
        BinaryRelationPresentation line = new BinaryRelationPresentation();
        project.doc.add(line);
        new SimpleDiagram(project.doc, view.getDiagram()).addPresentation(line, as);
        line.setSourcePresentation(a);
        line.setTargetPresentation(b);
        line.setDepth(-3);
        b.setLocation(new Pnt2d(300, 60));
        UComment comment = new UComment();
        project.doc.add(comment);
        NotePresentation note = new NotePresentation();
        project.doc.add(note);
        new SimpleDiagram(project.doc, view.getDiagram()).addPresentation(note, comment);
        note.setLocation(new Pnt2d(40, 200));
        note.setWidth(120);
        note.setHeight(50);
        note.setDepth(-4);
        project.doc.commitTransaction();

        edit(editor(a, null), "Renamed");
        assertEquals("Renamed", a.getModel().getNameString());
        // A successful commit also closes the editor.
        assertNull(view.getInlineEditor());
        // The "Multiplicity" key picks the multiplicity label on the line, and the text lands on
        // connection 0 of the association.
        edit(editor(line, "Multiplicity"), "0..*");
        assertEquals("0..*", as.getConnection(0).getMultiplicity().toString());
        // Note text keeps its newline.
        edit(editor(note, null), "two\nlines");
        assertEquals("two\nlines", comment.getNameString());
        edit(editor(a, "author"), "you");
        assertEquals("you", a.getModel().getTaggedValue("author").getValue().getBody());

        // Committing the text the tagged value already holds must close the editor without a
        // single change event.
        int before = changes;
        edit(editor(a, "author"), "you");
        assertNull(view.getInlineEditor());
        assertEquals(before, changes);
        // An empty multiplicity is stored as an empty string, unlike an empty class name.
        edit(editor(line, "Multiplicity"), "");
        assertEquals("", as.getConnection(0).getMultiplicity().toString());
    }

    @Test
    void anEmptyClassNameIsRefusedAndTheEditorStaysUntilAClickElsewhereOrEscape() {
        // A blank name is refused, and the editor stays open with the name still "A".
        edit(editor(a, null), " ");
        assertNotNull(view.getInlineEditor());
        assertEquals("A", a.getModel().getNameString());
        // A press at (300, 250), away from A, closes the editor and throws the text away.
        press(MouseEvent.MOUSE_PRESSED, 300, 250, 1);
        assertNull(view.getInlineEditor());
        assertEquals("A", a.getModel().getNameString());
        edit(editor(a, null), "");
        // The "close" action also drops the empty text, so the name is left unchanged.
        view.getInlineEditor().getTextComponent().getActionMap().get("close").actionPerformed(null);
        assertNull(view.getInlineEditor());
        assertEquals("A", a.getModel().getNameString());
    }

    @Test
    void typingOnASelectedBoxEditsItsNameAndEscapeCommits() {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        // A click inside A selects it, so the keys that follow go to the selection.
        press(MouseEvent.MOUSE_PRESSED, 70, 70, 1);
        press(MouseEvent.MOUSE_RELEASED, 70, 70, 1);
        // The first typed character opens the editor and replaces the old name, so two strokes
        // give "zq" and not "Azq".
        stroke(KeyEvent.VK_Z, 'z', 0);
        stroke(KeyEvent.VK_Q, 'q', 0);
        assertEquals("zq", view.getInlineEditor().getTextComponent().getText());
        // Here Escape applies the typed text instead of discarding it.
        stroke(KeyEvent.VK_ESCAPE, (char) KeyEvent.VK_ESCAPE, 0);
        assertNull(view.getInlineEditor());
        assertEquals("zq", a.getModel().getNameString());

        // F2 produces no typed character, so only pressed and released are sent; the editor opens
        // with the whole current name selected.
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_F2, KeyEvent.CHAR_UNDEFINED, 0);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_F2, KeyEvent.CHAR_UNDEFINED, 0);
        assertEquals("zq", view.getInlineEditor().getTextComponent().getSelectedText());
        stroke(KeyEvent.VK_ESCAPE, (char) KeyEvent.VK_ESCAPE, 0);
        assertNull(view.getInlineEditor());
    }

    @Test
    void shortcutKeysDoNotStartEditing() {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        press(MouseEvent.MOUSE_PRESSED, 70, 70, 1);
        press(MouseEvent.MOUSE_RELEASED, 70, 70, 1);
        // The menu shortcut modifier is held on the first stroke. Neither that stroke nor Delete
        // may open the editor, even though each also sends a typed character.
        stroke(KeyEvent.VK_C, (char) 3, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
        stroke(KeyEvent.VK_DELETE, (char) KeyEvent.VK_DELETE, 0);
        assertNull(view.getInlineEditor());
    }

    /**
     * True when hitTest over the whole 400 by 300 area, called with 2048 and false, finds any
     * element.
     */
    boolean buttonsShown() {
        return !view.getDiagramEditor().hitTest(new java.awt.Rectangle(0, 0, 400, 300), 2048, false).isEmpty();
    }

    @Test
    void iconButtonsShowNearAClassOrWithShiftWhenTheSettingIsOff() {
        // With the setting on, hovering at (80, 70) shows the buttons, and moving to (380, 280)
        // hides them again.
        AppContext.ShapePropertyWriter.setIconButton(view, true);
        press(MouseEvent.MOUSE_MOVED, 80, 70, 0);
        assertTrue(buttonsShown());
        press(MouseEvent.MOUSE_MOVED, 380, 280, 0);
        assertFalse(buttonsShown());
        // With the setting off, only a move with Shift held brings them up.
        AppContext.ShapePropertyWriter.setIconButton(view, false);
        press(MouseEvent.MOUSE_MOVED, 80, 70, 0);
        assertFalse(buttonsShown());
        JComponent c = view.getComponent();
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_MOVED, 0, java.awt.event.InputEvent.SHIFT_DOWN_MASK, 80, 70, 0, false));
        assertTrue(buttonsShown());
    }

    @Test
    void theButtonsGoToTheFrontBoxWhenThePointerMovesOntoIt() {
        AppContext.ShapePropertyWriter.setIconButton(view, true);
        // The pointer first hovers the box under (70, 70), then moves to (130, 90), where the test
        // expects a box in front. Something must then be hit in the 16 by 16 square at (204, 80),
        // where that box's buttons are looked for.
        press(MouseEvent.MOUSE_MOVED, 70, 70, 0);
        press(MouseEvent.MOUSE_MOVED, 130, 90, 0);
        assertFalse(view.getDiagramEditor().hitTest(new java.awt.Rectangle(204, 80, 16, 16), 2048, false).isEmpty());
    }
}
