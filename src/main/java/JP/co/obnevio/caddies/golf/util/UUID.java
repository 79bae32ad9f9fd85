/*
 * Makes random version 4 UUIDs as 36-character strings.
 */
package JP.co.obnevio.caddies.golf.util;

/** Makes unique ids. */
public class UUID {
    public static String generate() {
        return java.util.UUID.randomUUID().toString();
    }
}
