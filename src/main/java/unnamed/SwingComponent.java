package unnamed;

import java.awt.Component;

/** A wrapper around one Swing component of a view. */
public abstract class SwingComponent implements ComponentHolder {
    protected Component component;

    protected SwingComponent(Component component) {
        this.component = component;
    }

    public Component asComponent() {
        return component;
    }

    @Override
    public Component getRootComponent() {
        return component;
    }
}
