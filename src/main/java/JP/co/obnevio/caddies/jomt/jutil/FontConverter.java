package JP.co.obnevio.caddies.jomt.jutil;

import java.awt.Font;

/** Turns a style-string font into an AWT font. */
public final class FontConverter {
    private FontConverter() {
    }

    public static Font convert(JFont font) {
        return new Font(font.getFontName(), FontStyleUtil.toAwtStyle(font.getFontStyle()), font.getFontSize());
    }
}
