/*
 * Shows content parts in a fixed box: the position and size getters and the bounds all read the
 * one rectangle given at construction, so hit tests use that box directly.
 */
package unnamed;

import java.awt.geom.Rectangle2D;

/** A figure that shows its contents, such as a picture, in a box. */
public class DiagramImage extends DiagramEdge {
    private final Rectangle2D box;
    private final FigureContent[] contents;

    public DiagramImage(Object userObject, Rectangle2D box, FigureContent... contents) {
        super(userObject);
        this.box = box;
        this.contents = contents;
    }

    public FigureContent getContent(int index) {
        // An index outside the array given at construction throws ArrayIndexOutOfBoundsException.
        return contents[index];
    }

    public double getX() {
        return box.getX();
    }

    public double getY() {
        return box.getY();
    }

    public double getWidth() {
        return box.getWidth();
    }

    public double getHeight() {
        return box.getHeight();
    }

    @Override
    public Rectangle2D getBounds() {
        // Returns the stored rectangle itself, not a copy, so a change made through it moves the
        // figure.
        return box;
    }
}
