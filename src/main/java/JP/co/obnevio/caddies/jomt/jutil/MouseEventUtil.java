package JP.co.obnevio.caddies.jomt.jutil;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.InputGuard;

/** Hands mouse events on. */
public final class MouseEventUtil {
    private MouseEventUtil() {
    }

    /** Sends a fresh copy of e to target, at the same place on the screen; the icon buttons do not take it again. */
    public static void redispatch(MouseEvent e, Component target) {
        InputGuard.blocked = true;
        try {
            target.dispatchEvent(SwingUtilities.convertMouseEvent(e.getComponent(), e, target));
        } finally {
            InputGuard.blocked = false;
        }
    }
}
