package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyleUtil;
import JP.co.obnevio.caddies.jomt.jmodel.StyleHolder;

import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;

/** Sizes of texts drawn in a font. */
public final class TextMeasure {
    private static final Canvas METRICS = new Canvas();

    private TextMeasure() {
    }

    public static double getTextWidth(Font font, String text) {
        return METRICS.getFontMetrics(font).stringWidth(text);
    }

    /** The height a text takes, one line height per line. */
    public static double measureText(Font font, String text) {
        return getLineHeight(font) * text.split("\n", -1).length;
    }

    public static double getLineHeight(Font font) {
        FontMetrics fm = METRICS.getFontMetrics(font);
        return fm.getHeight();
    }

    /** The font a holder's styles give. */
    public static Font getFont(StyleHolder holder) {
        return FontConverter.convert(PresentationStyleUtil.createFont(holder));
    }
}
