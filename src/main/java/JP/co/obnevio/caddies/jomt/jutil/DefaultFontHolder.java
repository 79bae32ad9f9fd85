package JP.co.obnevio.caddies.jomt.jutil;

import java.awt.Font;

/** The font of texts with no font style of their own anywhere. */
public final class DefaultFontHolder {
    private static final Font DEFAULT_FONT = new Font(Font.DIALOG, Font.PLAIN, 11);

    private DefaultFontHolder() {
    }

    public static Font getDefaultFont() {
        return DEFAULT_FONT;
    }
}
