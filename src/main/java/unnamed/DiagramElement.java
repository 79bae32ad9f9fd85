package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/** A figure on a diagram canvas, drawn and hit in model coordinates. */
public class DiagramElement {
    private final Object userObject;
    private final List<DiagramElement> children = new ArrayList<>();
    private boolean selected;
    private int state;

    public DiagramElement(Object userObject) {
        this.userObject = userObject;
    }

    /** What the figure stands for, an ElementWrapper for the figures of presentations. */
    public Object getUserObject() {
        return userObject;
    }

    /** The figure this one is a part of; figures of whole presentations have none. */
    public DiagramElement getParentElement() {
        return null;
    }

    public List<DiagramElement> getChildren() {
        return children;
    }

    /** The drawing layer; figures of one layer are compared by depth alone. */
    public int getLayer() {
        return 0;
    }

    /** True for a figure that is drawn as one block with the figures it holds. */
    public boolean isGroup() {
        return false;
    }

    /** True when the figure has all the state bits (64: it may be edited in place now). */
    public boolean hasState(int bits) {
        return (state & bits) == bits;
    }

    public void setState(int bits) {
        state = bits;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The diagram origin that translated figures are relative to: the model's 0, 0. */
    public static double getOriginX() {
        return 0;
    }

    public static double getOriginY() {
        return 0;
    }

    /** Figures draw no selection or hover marks of their own, so export and print draw them as shown. */
    public void setExporting(boolean exporting) {
    }

    public void setPrinting(boolean printing) {
    }

    public Rectangle2D getBounds() {
        return new Rectangle2D.Double();
    }

    /** True when the figure meets r. */
    public boolean hits(Rectangle2D r) {
        return getBounds().intersects(r);
    }

    public void paint(Graphics2D g) {
    }
}
