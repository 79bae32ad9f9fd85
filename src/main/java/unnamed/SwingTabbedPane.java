/*
 * Wraps a tabbed pane as a view-layer component, adding no behaviour.
 */
package unnamed;

import javax.swing.JTabbedPane;

public class SwingTabbedPane extends SwingComponent implements TabbedComponent {
    public SwingTabbedPane(JTabbedPane pane) {
        super(pane);
    }
}
