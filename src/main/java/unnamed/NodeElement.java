package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.awt.Component;

/**
 * An icon button that starts a gesture from its figure, such as drawing a relation from it: it
 * fires at the press, which ButtonPressState keeps for the gesture to go on from.
 */
public class NodeElement extends ClickableElement {
    private final Component component;

    public NodeElement(DiagramElement owner, ActionButton button, double x, double y, Component component) {
        super(owner, button, x, y);
        this.component = component;
    }

    /** The button at p, or null. */
    public ActionButton getButtonAt(Pnt2d p) {
        return contains(p.x, p.y) ? getButton() : null;
    }

    /** The canvas the button is on. */
    public Component getComponent() {
        return component;
    }

    @Override
    public boolean isImmediate() {
        return true;
    }
}
