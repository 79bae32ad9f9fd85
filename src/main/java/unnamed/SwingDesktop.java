/*
 * Wraps a desktop pane so the view layer can read its current size in pixels, which is zero until
 * the pane is laid out.
 */
package unnamed;

import javax.swing.JDesktopPane;

public class SwingDesktop extends SwingComponent implements DesktopComponent, DesktopArea {
    public SwingDesktop(JDesktopPane desktop) {
        super(desktop);
    }

    @Override
    public int getWidth() {
        return component.getWidth();
    }

    @Override
    public int getHeight() {
        return component.getHeight();
    }
}
