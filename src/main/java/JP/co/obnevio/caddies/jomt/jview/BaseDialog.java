/*
 * A dialog base that hides itself on Escape, routed through keyPressed so subclasses can override
 * the response.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/** A dialog of the program; Escape, wherever the focus is, goes to keyPressed, which hides it. */
public class BaseDialog extends JDialog implements KeyListener {
    public BaseDialog(Frame owner, boolean modal) {
        super(owner, modal);
        // Registering on the root pane for the focused window makes Escape arrive even when a
        // child holds focus; a synthetic key event is built so keyPressed handles it like a real
        // press.
        getRootPane().registerKeyboardAction(
                e -> keyPressed(new KeyEvent(this, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            setVisible(false);
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }
}
