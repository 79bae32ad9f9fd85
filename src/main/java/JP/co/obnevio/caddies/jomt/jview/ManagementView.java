package JP.co.obnevio.caddies.jomt.jview;

import java.awt.Component;

/** The main window. */
public class ManagementView {
    private final Component component;

    public ManagementView(Component component) {
        this.component = component;
    }

    /** The window's frame. */
    public Component getComponent() {
        return component;
    }
}
