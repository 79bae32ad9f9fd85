/*
 * Wraps a Swing dialog as a view-layer component, adding no behaviour.
 */
package unnamed;

import javax.swing.JDialog;

public class SwingDialog extends SwingComponent {
    public SwingDialog(JDialog dialog) {
        super(dialog);
    }
}
