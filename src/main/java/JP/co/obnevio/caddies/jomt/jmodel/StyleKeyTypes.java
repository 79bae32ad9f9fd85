package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The project properties: style keys with how each is edited. */
public final class StyleKeyTypes {
    public static final int TEXT = 0;
    /** A whole number in the range of the settings key.min and key.max. */
    public static final int INT = 1;
    /** A size from 1 to 1000. */
    public static final int SIZE = 2;
    public static final int DOUBLE = 3;
    /** "#AARRGGBB". */
    public static final int COLOR = 4;
    public static final int FONT_STYLE = 5;
    public static final int LINE_SHAPE = 6;
    private static final Map<String, Integer> TYPES = new LinkedHashMap<>();

    static {
        TYPES.put("font.name", TEXT);
        TYPES.put("font.style", FONT_STYLE);
        TYPES.put("font.size", INT);
        TYPES.put("font.color", COLOR);
        TYPES.put("fill.color", COLOR);
        TYPES.put("line.color", COLOR);
        TYPES.put("line.shape", LINE_SHAPE);
        TYPES.put("line.width", SIZE);
        TYPES.put("alpha", DOUBLE);
    }

    private StyleKeyTypes() {
    }

    public static int typeOf(String key) {
        return TYPES.getOrDefault(key, TEXT);
    }

    public static List<String> keys() {
        return new ArrayList<>(TYPES.keySet());
    }
}
