package JP.co.obnevio.caddies.jomt.jutil;

import java.awt.Font;

/** Font styles as the style strings "plain", "bold", "italic" and "bolditalic". */
public final class FontStyleUtil {
    private static final String[] NAMES = {"plain", "bold", "italic", "bolditalic"};

    private FontStyleUtil() {
    }

    public static String toStyleString(int awtStyle) {
        return NAMES[awtStyle & (Font.BOLD | Font.ITALIC)];
    }

    /** An unknown string is plain. */
    public static int toAwtStyle(String style) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(style)) {
                return i;
            }
        }
        return Font.PLAIN;
    }
}
