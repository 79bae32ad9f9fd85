package JP.co.obnevio.caddies.golf.util;

/** Formats of values kept in properties. */
public final class GolfProperties {
    private GolfProperties() {
    }

    /** A colour component 0..255 as two upper-case hex digits. */
    public static String toHexStringForRGB(int value) {
        return String.format("%02X", value & 0xFF);
    }
}
