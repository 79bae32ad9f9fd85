/*
 * Routes keyboard events on a diagram to the in-place text editor of the selected element.
 * keyPressed decides whether the character event of the current key stroke should be ignored, and
 * records that in a flag that keyReleased clears again. keyTyped opens the editor with the typed
 * character or appends the character to it, and notes whether Enter or Escape should end the edit.
 * keyReleased then acts on that note. The editor comes from the current selection: the selected
 * editor with the lowest order, or else the editor held by a selected element's parent.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.view.swing.MouseButtons;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jviewElement.DirectEditor;
import JP.co.obnevio.caddies.jomt.jviewElement.EditorHolder;
import JP.co.obnevio.caddies.jomt.jviewElement.IndirectEditorHolder;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.text.JTextComponent;

import unnamed.DiagramElement;
import unnamed.TextComponentWrapper;

public class DirectEditingMode extends DiagramMode {

    public DirectEditingMode(Map map) {
        super();
    }

    /**
     * keyPressed sets this for shortcut chords so the character event they also produce is not
     * typed into the editor. The chords are the menu key with C, A or V, the menu key with Alt or
     * Shift and C, and Alt alone. It is reset on every key release.
     */
    private boolean suppressTyping = false;

    @Override
    public void keyPressed(KeyEvent event) {

        int keyCode = event.getKeyCode();

        DirectEditor editor = findEditingPresentation(false);
        if (editor == null) {
            suppressTyping = true;
        }
        suppressTyping = false;

        // This is the platform's menu shortcut mask. The chords below compare the whole modifier
        // set for equality, so holding one extra modifier makes a chord fall through to the final
        // branch.
        int menuKey = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

        if (keyCode == KeyEvent.VK_ESCAPE) {
            // escape is left to keyReleased
        }
        else if (keyCode == KeyEvent.VK_C
                && event.getModifiers() == (menuKey | InputEvent.ALT_MASK)) {
            suppressTyping = true;
        }
        else if (keyCode == KeyEvent.VK_C
                && event.getModifiers() == (menuKey | InputEvent.SHIFT_MASK)) {
            suppressTyping = true;
        }
        else if (keyCode == KeyEvent.VK_C
                && event.getModifiers() == menuKey) {
            suppressTyping = true;
        }
        else if (keyCode == KeyEvent.VK_A
                && event.getModifiers() == menuKey) {
            suppressTyping = true;
        }
        else if (keyCode == KeyEvent.VK_V
                && event.getModifiers() == menuKey) {
            suppressTyping = true;
        }
        else if (keyCode == ResourceUtil
                .getKeyCode(AppContext.getViewResources(), "diagramview.action.start_editing_node.key")) {
            if (editor != null && !editor.isEditing()) {

                editor.setEditorVisible(true);
                editor.setEditable(true);
            }
        }
        else {
            // Any other key held with the menu modifier suppresses typing when it produces a
            // defined character. Alt alone suppresses typing whatever the key.
            if ((event.getModifiers() & menuKey) != 0) {
                if (keyCode != menuKey && event.getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
                    suppressTyping = true;
                }
            }
            else if (event.getModifiers() == InputEvent.ALT_MASK) {
                suppressTyping = true;
            }
        }
    }

    @Override
    public void keyTyped(KeyEvent event) {

        if (suppressTyping) {
            return;
        }

        // Passing true lets the lookup activate a parent's editor found through the selection, so
        // the first typed character can open it.
        DirectEditor editor = findEditingPresentation(true);
        if (editor == null) {
            return;
        }

        String text = "" + event.getKeyChar();

        if (text.equals("") || text.equals("\r") || text.equals("\n")
                || text.equals("\b") || isEscapeKey(event)) {


            // Enter without a line-break modifier, or Escape, marks the edit to be ended on key
            // release. The event is consumed so the character does not reach the text component.
            if (isCommitKey(event)) {
                shouldCommit = true;
                event.consume();
            }


        }
        else {
            JTextComponent textcom =
                    ((JTextComponent) ((TextComponentWrapper) editor
                            .getComponentWrapper()).getTextComponent());

            if (event.getKeyChar() != KeyEvent.VK_DELETE
                    || event.getKeyChar() != KeyEvent.VK_DELETE
                    && event.getKeyChar() != KeyEvent.VK_BACK_SPACE) {
                // When the editor is not yet editing, the typed character replaces its text. The
                // editor is shown non-editable with focus on its text component. shouldCommit is
                // cleared so that releasing this same key does not end the edit at once.
                if (!editor.isEditing()) {
                    editor.setTextChanged( true );

                    textcom.setText(text);

                    editor.setEditorVisible(true);
            
                    editor.setEditable(false);
            
                    textcom.requestFocus();

                    shouldCommit = false;
                    event.consume();
                }
                else if (event.getSource() != textcom) {
                    // the typed key did not reach the editor itself, so append it
                    editor.setTextChanged( true );
                    textcom.setText(textcom.getText() + text);
                    event.consume();
                }
            }
        }
        editor = null;
    }

    /**
     * Starts true. keyTyped clears it when it opens the editor and sets it for commit keys.
     * keyReleased sets it back to true whenever the released key does not end the edit.
     */
    private boolean shouldCommit = true;

    /**
     * True for Escape, and for Enter only when no shortcut, Shift or Alt modifier is held. Enter
     * with one of those modifiers counts as a line break instead.
     */
    private boolean isCommitKey(KeyEvent event) {
        return (event.getKeyChar() == KeyEvent.VK_ENTER
                && !isLineBreakKey(event)) || isEscapeKey(event);
    }

    private boolean isEscapeKey(KeyEvent event) {
        return event.getKeyChar() == KeyEvent.VK_ESCAPE;
    }

    /**
     * Example: with two selected editors of order 3 and 1, the one with order 1 wins, and on a tie
     * the strict comparison keeps the editor seen first. With no editor selected, the search falls
     * back to findOwnerEditor. An empty selection gives null.
     */
    private DirectEditor findEditingPresentation(boolean committable) {

        List sels = diagramView.getSelectionModel().getSelectedElements();

        DirectEditor result = null;

        Iterator it = sels.iterator();
        while (it.hasNext()) {

            Object obj = it.next();

            if (obj instanceof DirectEditor) {
                if (result != null
                        && ((DirectEditor) obj).getOrder() < result.getOrder()) {
                    result = (DirectEditor) obj;
                }
                else if (result == null) {
                    result = (DirectEditor) obj;
                }
            }
        }

        if (result != null) {
            return result;
        }
        else if (!sels.isEmpty()) {
            result = findOwnerEditor(sels);

            if (result != null && committable) {
                result.activate(true);
            }
        }

        return result;

    }

    /**
     * Returns the first direct editor of a selected element's parent that is an editor holder but
     * not an indirect one. Selections that are not diagram elements, and holders without an
     * editor, are skipped.
     */
    private DirectEditor findOwnerEditor(List sels) {

        Iterator itr = sels.iterator();
        while (itr.hasNext()) {
            Object obj = itr.next();
            if (obj instanceof DiagramElement) {
                DiagramElement element = (DiagramElement) obj;
                DiagramElement edited = element.getParentElement();

                if (edited instanceof EditorHolder
                        && !(edited instanceof IndirectEditorHolder)) {
                    DirectEditor editor = (DirectEditor) ((EditorHolder) edited).getDirectEditor();
                    if (editor != null) {
                        return editor;
                    }
                }
            }
        }
        return null;
    }

    private boolean isLineBreakKey(KeyEvent event) {
        return event.getKeyChar() == KeyEvent.VK_ENTER
                && (MouseButtons.isShortcutDown(event)
                        || event.isShiftDown() || event.isAltDown());
    }

    @Override
    public void keyReleased(KeyEvent event) {

        suppressTyping = false;

        DirectEditor editor = findEditingPresentation(false);
        if (editor == null) {
            return;
        }


        // A release that is not a commit key, or whose commit was cancelled in keyTyped, re-arms
        // shouldCommit and goes on below. Escape commits the text, clears the changed flag, hides
        // the editor and refreshes the current diagram view. A committing Enter returns here
        // without further action.
        if (!(isCommitKey(event) && shouldCommit)) {
            shouldCommit = true;
        }
        else {
            if (isEscapeKey(event)) {
                editor.commit();
                editor.setTextChanged(false);
                editor.setEditorVisible(false);
                DiagramView view = AppContext.WindowContext.getCurrentDiagramView();
                if (view != null) {
                    view.refresh();
                }
            }
            return;
        }

        // While the editor is editing, other releases make the view update its editor, and the
        // event is consumed.
        if (editor.isEditing()) {

            diagramView.updateEditor();

            event.consume();
        }
    }

}
