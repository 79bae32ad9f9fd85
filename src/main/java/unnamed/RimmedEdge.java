package unnamed;

import java.awt.geom.Rectangle2D;

/** A rimmed box that belongs to a line, such as a label box on it. */
public class RimmedEdge extends RimmedFigure {
    public RimmedEdge(Object userObject, Rectangle2D bounds, String text) {
        super(userObject, bounds, text);
    }
}
