/*
 * Keeps one shared factory that wraps an AWT colour in an RgbColorValue, the ColorValue form a
 * style holds.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import java.awt.Color;

public final class ColorValueFactory {
    private static final ColorValueFactory INSTANCE = new ColorValueFactory();

    public static ColorValueFactory getInstance() {
        return INSTANCE;
    }

    public ColorValue createColor(Color color) {
        return new RgbColorValue(color);
    }
}
