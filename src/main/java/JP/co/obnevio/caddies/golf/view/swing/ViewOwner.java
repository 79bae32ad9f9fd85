package JP.co.obnevio.caddies.golf.view.swing;

import unnamed.SwingComponent;

/** A view whose Swing parts its peer builds and hands back through addComponent. */
public class ViewOwner {
    protected final SwingViewPeer peer;
    private SwingComponent component;

    protected ViewOwner(SwingViewPeer peer) {
        this.peer = peer;
        peer.owner = this;
    }

    public void addComponent(SwingComponent c) {
        component = c;
        peer.peerComponent = c.asComponent();
    }

    public SwingComponent getComponent() {
        return component;
    }
}
