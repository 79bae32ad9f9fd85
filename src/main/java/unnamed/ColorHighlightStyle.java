/*
 * A highlight style that is only a colour. Any HighlightStyle with an equal colour counts as
 * equal, even one of another class.
 */
package unnamed;

import java.awt.Color;

/** Draws a highlighted edge in one colour. */
public class ColorHighlightStyle implements HighlightStyle {
    private final Color color;

    public ColorHighlightStyle(Color color) {
        this.color = color;
    }

    @Override
    public Color getColor() {
        return color;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HighlightStyle && color.equals(((HighlightStyle) o).getColor());
    }

    @Override
    public int hashCode() {
        return color.hashCode();
    }
}
