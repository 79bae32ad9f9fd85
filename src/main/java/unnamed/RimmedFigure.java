package unnamed;

import java.awt.geom.Rectangle2D;

/** A box with a rim and a text, as a presentation's figure is copied for other programs. */
public class RimmedFigure extends DiagramEdge {
    private final Rectangle2D bounds;
    private final String text;

    public RimmedFigure(Object userObject, Rectangle2D bounds, String text) {
        super(userObject);
        this.bounds = bounds;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public Rectangle2D getBounds() {
        return bounds;
    }
}
