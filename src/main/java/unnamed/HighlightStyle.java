package unnamed;

import java.awt.Color;

/** How a highlighted edge is drawn. */
public interface HighlightStyle {
    Color getColor();
}
