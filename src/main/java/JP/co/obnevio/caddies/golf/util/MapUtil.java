/*
 * Gives a shallow copy of a map as a new HashMap.
 */
package JP.co.obnevio.caddies.golf.util;

import java.util.HashMap;
import java.util.Map;

public final class MapUtil {
    private MapUtil() {
    }

    public static Map copy(Map map) {
        return new HashMap(map);
    }
}
