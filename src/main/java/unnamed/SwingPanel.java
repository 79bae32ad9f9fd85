/*
 * Wraps a panel and passes size and position changes straight to it, the position being relative
 * to its parent.
 */
package unnamed;

import javax.swing.JPanel;

public class SwingPanel extends SwingComponent implements PanelComponent {
    public SwingPanel(JPanel panel) {
        super(panel);
    }

    public void setSize(int width, int height) {
        component.setSize(width, height);
    }

    public void setLocation(int x, int y) {
        component.setLocation(x, y);
    }
}
