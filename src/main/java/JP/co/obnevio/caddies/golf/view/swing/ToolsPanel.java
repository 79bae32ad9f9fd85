package JP.co.obnevio.caddies.golf.view.swing;

import javax.swing.JPanel;

/** The panel of the main window's tool area. */
public class ToolsPanel extends JPanel {
}
