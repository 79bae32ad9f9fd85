package JP.co.obnevio.caddies.golf.util;

/** Splits at a separator, with the parts trimmed and empty ones left out. */
public final class StringSplitter {
    private StringSplitter() {
    }

    public static String[] split(String text, String separator) {
        return java.util.Arrays.stream(text.split(java.util.regex.Pattern.quote(separator)))
            .map(String::trim).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }
}
