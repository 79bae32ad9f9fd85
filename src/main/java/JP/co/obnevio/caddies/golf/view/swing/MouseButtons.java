package JP.co.obnevio.caddies.golf.view.swing;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/** Which mouse buttons an event has down. */
public final class MouseButtons {
    private MouseButtons() {
    }

    public static boolean isLeftButton(MouseEvent e) {
        return e.getButton() == MouseEvent.BUTTON1 || (e.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) != 0;
    }

    public static boolean isRightButton(MouseEvent e) {
        return e.getButton() == MouseEvent.BUTTON3 || (e.getModifiersEx() & InputEvent.BUTTON3_DOWN_MASK) != 0;
    }

    public static boolean isNoButtonDown(MouseEvent e) {
        return (e.getModifiersEx() & (InputEvent.BUTTON1_DOWN_MASK | InputEvent.BUTTON2_DOWN_MASK | InputEvent.BUTTON3_DOWN_MASK)) == 0;
    }

    /** The left button, the one that selects and drags. */
    public static boolean isPrimaryButton(MouseEvent e) {
        return SwingUtilities.isLeftMouseButton(e);
    }

    /** The menu shortcut key (Ctrl, or Command on a Mac) is down. */
    public static boolean isShortcutDown(KeyEvent e) {
        return (e.getModifiersEx() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()) != 0;
    }
}
