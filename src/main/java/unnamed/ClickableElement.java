package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** An icon button beside a figure: a square that runs its action's command when clicked. */
public class ClickableElement extends DiagramElement {
    /** The side of a button, in model units. */
    public static final double SIZE = 16;
    private final DiagramElement owner;
    private final ActionButton button;
    private final Rectangle2D.Double bounds;

    public ClickableElement(DiagramElement owner, ActionButton button, double x, double y) {
        super(owner.getUserObject());
        this.owner = owner;
        this.button = button;
        bounds = new Rectangle2D.Double(x, y, SIZE, SIZE);
    }

    /** The figure whose button this is. */
    public DiagramElement getOwner() {
        return owner;
    }

    @Override
    public DiagramElement getParentElement() {
        return owner;
    }

    public ActionButton getButton() {
        return button;
    }

    public boolean contains(double x, double y) {
        return bounds.contains(x, y);
    }

    /** From the button's centre. */
    public double distanceTo(double x, double y) {
        return Point2D.distance(bounds.getCenterX(), bounds.getCenterY(), x, y);
    }

    public int getRequiredClickCount() {
        return 1;
    }

    /** True when a press fires at once, also when it goes on as a drag. */
    public boolean isImmediate() {
        return false;
    }

    /** 0: the owner is activated after the action; 1: the click is also handed to the diagram. */
    public int getActivationKind() {
        return 0;
    }

    @Override
    public Rectangle2D getBounds() {
        return (Rectangle2D) bounds.clone();
    }

    /** A blank square with the first letter of the button's label. */
    @Override
    public void paint(Graphics2D g) {
        g.setColor(Color.WHITE);
        g.fill(bounds);
        g.setColor(Color.GRAY);
        g.draw(bounds);
        String label = String.valueOf(button.getValue(javax.swing.Action.SHORT_DESCRIPTION));
        g.drawString(label.substring(0, 1), (float) bounds.x + 4, (float) bounds.getMaxY() - 4);
    }
}
