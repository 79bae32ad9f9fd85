/*
 * Wraps a menu bar as a view-layer component, adding no behaviour.
 */
package unnamed;

import javax.swing.JMenuBar;

public class SwingMenuBar extends SwingComponent implements MenuBarComponent {
    public SwingMenuBar(JMenuBar bar) {
        super(bar);
    }
}
