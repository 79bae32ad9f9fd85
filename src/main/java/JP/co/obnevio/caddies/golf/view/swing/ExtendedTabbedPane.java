package JP.co.obnevio.caddies.golf.view.swing;

import javax.swing.JTabbedPane;

/** The tab strip of the diagram windows. */
public class ExtendedTabbedPane extends JTabbedPane {
    /** Lays the tab out again after its title changed. */
    public void updateTab(int index) {
        revalidate();
        repaint(getBoundsAt(index));
    }
}
