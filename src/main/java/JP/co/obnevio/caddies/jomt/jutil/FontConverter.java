/*
 * Builds an AWT font from a JFont's name, style string and size, then adds underline and
 * strikethrough as text attributes.
 */
package JP.co.obnevio.caddies.jomt.jutil;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

/** Turns a style-string font into an AWT font. */
public final class FontConverter {
    private FontConverter() {
    }

    public static Font convert(JFont font) {
        // The style string is mapped by FontStyleUtil: for example, "bolditalic" gives 3, which is
        // BOLD|ITALIC, and an unknown string gives plain.
        Font f = new Font(font.getFontName(), FontStyleUtil.toAwtStyle(font.getFontStyle()), font.getFontSize());
        Map<TextAttribute, Object> attributes = new HashMap<>();
        if (font.isUnderlined()) {
            attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        }
        if (font.isStruckthrough()) {
            attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
        }
        // When neither decoration is set, the font is returned as built and deriveFont is not
        // called.
        return attributes.isEmpty() ? f : f.deriveFont(attributes);
    }
}
