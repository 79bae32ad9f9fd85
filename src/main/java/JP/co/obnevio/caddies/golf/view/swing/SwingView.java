package JP.co.obnevio.caddies.golf.view.swing;

import java.awt.Component;

/** A view: the Swing component that shows it and the peer that fills and reads that component. */
public class SwingView {
    private final Object peer;
    private final Component component;

    public SwingView(Object peer, Component component) {
        this.peer = peer;
        this.component = component;
    }

    public Object getPeer() {
        return peer;
    }

    public Component getComponent() {
        return component;
    }
}
