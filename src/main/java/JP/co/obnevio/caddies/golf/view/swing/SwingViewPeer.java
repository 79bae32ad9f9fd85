/*
 * Abstract Swing half of a view that listens for focus, wheel and property events; subclasses
 * build their components in init and supply propertyChange, while focus and wheel events do
 * nothing unless overridden.
 */
package JP.co.obnevio.caddies.golf.view.swing;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeListener;

/** The Swing side of a view: builds its components for the owner. */
public abstract class SwingViewPeer implements FocusListener, MouseWheelListener, PropertyChangeListener {
    /**
     * Set by the ViewOwner constructor; peerComponent is set by ViewOwner.addComponent.
     */
    protected ViewOwner owner;
    protected Component peerComponent;

    public abstract void init();

    public ViewOwner getOwner() {
        return owner;
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
    }
}
