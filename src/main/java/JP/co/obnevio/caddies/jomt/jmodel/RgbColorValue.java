/*
 * Wraps an AWT colour and writes it as eight hex digits, alpha first.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import java.awt.Color;

/** A colour with alpha, written as "#AARRGGBB". */
public class RgbColorValue implements ColorValue {
    private final Color color;

    public RgbColorValue(Color color) {
        this.color = color;
    }

    public int getAlpha() {
        return color.getAlpha();
    }

    @Override
    public String toString() {
        // %08X keeps leading zeros, so a clear alpha still shows as 00.
        return String.format("#%08X", color.getRGB());
    }
}
