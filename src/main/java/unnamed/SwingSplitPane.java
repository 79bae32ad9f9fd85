/*
 * Wraps a split pane as a view-layer component, adding no behaviour.
 */
package unnamed;

import javax.swing.JSplitPane;

public class SwingSplitPane extends SwingComponent implements SplitComponent {
    public SwingSplitPane(JSplitPane pane) {
        super(pane);
    }
}
