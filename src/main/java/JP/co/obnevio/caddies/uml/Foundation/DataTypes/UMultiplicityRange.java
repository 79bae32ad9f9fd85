/*
 * Holds one lower/upper pair as ints, with two negative values reserved as markers, and converts
 * bounds to and from text.
 */
package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

/** lower..upper; UNLIMITED stands for "*", UNDEFINED for a bound that is no number. */
public class UMultiplicityRange implements Serializable {
    public static final int UNLIMITED = -1;
    public static final int UNDEFINED = -100;
    private int lower;
    private int upper;

    public UMultiplicityRange(int lower, int upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public int getLower() {
        return lower;
    }

    public int getUpper() {
        return upper;
    }

    public boolean isUnknown() {
        return lower == UNDEFINED || upper == UNDEFINED;
    }

    /**
     * Takes upper first and then lower, the reverse of the constructor's order.
     */
    public void setUpAndLow(int upper, int lower) {
        this.upper = upper;
        this.lower = lower;
    }

    /**
     * Trims the text first; "*" gives UNLIMITED, a decimal integer gives its value, and anything
     * else, "" included, gives UNDEFINED. "-1" parses to -1 and so equals UNLIMITED.
     */
    static int bound(String text) {
        text = text.trim();
        if (text.equals("*")) {
            return UNLIMITED;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return UNDEFINED;
        }
    }

    private static String text(int bound) {
        return bound == UNLIMITED ? "*" : bound == UNDEFINED ? "?" : Integer.toString(bound);
    }

    @Override
    public String toString() {
        // A range whose ends are equal prints once: 1..1 as "1", UNLIMITED..UNLIMITED as "*", and
        // 0..UNLIMITED as "0..*".
        return lower == upper ? text(lower) : text(lower) + ".." + text(upper);
    }
}
