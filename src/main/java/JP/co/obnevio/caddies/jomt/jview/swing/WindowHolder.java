/*
 * Implements WindowView with no methods; the constructor leaves its only field, a SwingFrame,
 * null.
 */
package JP.co.obnevio.caddies.jomt.jview.swing;

import JP.co.obnevio.caddies.jomt.jview.WindowView;

import unnamed.SwingFrame;

public class WindowHolder implements WindowView {

    private SwingFrame window;

    public WindowHolder() {
        window = null;
    }

}
