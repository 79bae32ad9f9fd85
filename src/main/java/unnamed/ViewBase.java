package unnamed;

import JP.co.obnevio.caddies.golf.view.swing.SwingView;

import java.awt.Component;

/** A view whose Swing form and peer come from createView, made while the view is constructed. */
public abstract class ViewBase {
    protected Object uiViewPeer;
    private final SwingView view;

    protected ViewBase() {
        view = createView();
        uiViewPeer = view.getPeer();
    }

    protected abstract SwingView createView();

    public Component getComponent() {
        return view.getComponent();
    }
}
