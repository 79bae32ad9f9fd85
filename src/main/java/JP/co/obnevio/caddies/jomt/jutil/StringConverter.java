package JP.co.obnevio.caddies.jomt.jutil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Makes a name safe to send to the collaboration service. */
public final class StringConverter {
    private StringConverter() {
    }

    public static String convert(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
