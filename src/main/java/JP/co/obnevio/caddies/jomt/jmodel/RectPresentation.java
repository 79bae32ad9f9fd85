/*
 * Keeps a box's top-left corner and size, 80 by 40 until set, together with the presentations
 * placed inside it. Every edge, centre and rectangle answer is computed afresh from those four
 * fields. Each method that writes a field calls EntityStore.prepareChange first, so the store sees
 * the change before it happens. clone leaves the copy holding nothing, and resetPReference
 * redirects held entries from an original to its copy.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.ArrayList;
import java.util.List;

/** A presentation drawn as a box, possibly holding others. */
public class RectPresentation extends JomtPresentation implements IRectPresentation {
    /**
     * Top-left corner; e.g. x 10 and width 80 give getMaxX 90 and getCenterX 50.
     */
    private double x;
    private double y;
    private double width = 80;
    private double height = 40;
    /**
     * Held presentations in the order added; getAllSubElements returns this list itself, not a
     * copy.
     */
    private ArrayList<IUPresentation> subElements = new ArrayList<>();

    /** A copy holds nothing; the copier nests the copies of what this one holds. */
    @Override
    public Object clone() {
        // super.clone would leave both objects sharing one list, so the copy gets its own.
        RectPresentation copy = (RectPresentation) super.clone();
        copy.subElements = new ArrayList<>();
        return copy;
    }

    @Override
    public void resetPReference(IUPresentation orig, IUPresentation copy) {
        super.resetPReference(orig, copy);
        // Only entries that are the very object orig are swapped; the others stay.
        subElements.replaceAll(p -> p == orig ? copy : p);
    }

    @Override
    public Rectangle2d getRect() {
        return new Rectangle2d(x, y, width, height);
    }

    @Override
    public Rectangle2d getBoundsRect() {
        return getRect();
    }

    /** The area whose text must be seen after an edit. */
    public Rectangle2d getTextScrollRect() {
        return getRect();
    }

    @Override
    public Pnt2d getLocation() {
        return new Pnt2d(x, y);
    }

    @Override
    public void setLocation(Pnt2d p) {
        EntityStore.prepareChange(this);
        x = p.x;
        y = p.y;
    }

    @Override
    public void move(Vec2d v) {
        // Goes through setLocation, so a move is reported to EntityStore too; (10,20) moved by
        // (5,-5) ends at (15,15).
        setLocation(new Pnt2d(x + v.x, y + v.y));
    }

    @Override
    public double getMinX() {
        return x;
    }

    @Override
    public double getMinY() {
        return y;
    }

    @Override
    public double getMaxX() {
        return x + width;
    }

    @Override
    public double getMaxY() {
        return y + height;
    }

    @Override
    public double getCenterX() {
        return x + width / 2;
    }

    @Override
    public double getCenterY() {
        return y + height / 2;
    }

    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public double getHeight() {
        return height;
    }

    @Override
    public void setWidth(double width) {
        EntityStore.prepareChange(this);
        this.width = width;
    }

    @Override
    public void setHeight(double height) {
        EntityStore.prepareChange(this);
        this.height = height;
    }

    @Override
    public void setBodyColor(String color) {
        // Null removes the own fill entry, so the default fill applies again.
        if (color == null) {
            removeStyleMap("fill.color");
        } else {
            addStyleMap("fill.color", color);
        }
    }

    @Override
    public List<IUPresentation> getAllSubElements() {
        return subElements;
    }

    @Override
    public void addSubElement(IJomtPresentation p) {
        EntityStore.prepareChange(this);
        subElements.add(p);
    }
}
