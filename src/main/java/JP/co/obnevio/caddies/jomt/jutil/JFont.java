/*
 * A font value made of a name, a style string, a size and two decoration flags; FontConverter
 * reads it, and equals compares it by value.
 */
package JP.co.obnevio.caddies.jomt.jutil;

import java.util.Objects;

/** A font as the style strings hold it. */
public class JFont {
    private final String fontName;
    private final String fontStyle;
    private final int fontSize;
    private final boolean underlined;
    private final boolean struckthrough;

    public JFont(String fontName, String fontStyle, int fontSize, boolean underlined, boolean struckthrough) {
        this.fontName = fontName;
        this.fontStyle = fontStyle;
        this.fontSize = fontSize;
        this.underlined = underlined;
        this.struckthrough = struckthrough;
    }

    public String getFontName() {
        return fontName;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public int getFontSize() {
        return fontSize;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public boolean isStruckthrough() {
        return struckthrough;
    }

    /** The font as one string: name, style and size, comma-separated. */
    public String encode() {
        // Underline and strikethrough are left out, so two fonts that differ only in those flags
        // encode the same, for example Dialog,plain,11.
        return fontName + "," + fontStyle + "," + fontSize;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof JFont)) {
            return false;
        }
        JFont f = (JFont) o;
        // The style is compared as a string, so "bold" and "Bold" are different; the name and
        // style may be null.
        return Objects.equals(fontName, f.fontName) && Objects.equals(fontStyle, f.fontStyle)
            && fontSize == f.fontSize && underlined == f.underlined && struckthrough == f.struckthrough;
    }

    @Override
    public int hashCode() {
        // Only the name, style and size are hashed, a subset of what equals compares, so equal
        // fonts always have the same hash.
        return Objects.hash(fontName, fontStyle, fontSize);
    }
}
