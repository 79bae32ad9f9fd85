/*
 * Holds a licence's type, licensee and key-value map as given; getValue looks a key up in that map
 * and gives null for a key it lacks.
 */
package unnamed;

import java.util.Map;

/** One verified licence: its edition type, licensee and values. */
public class License {
    private final String type;
    private final String licensee;
    private final Map<String, String> values;

    public License(String type, String licensee, Map<String, String> values) {
        this.type = type;
        this.licensee = licensee;
        this.values = values;
    }

    public String getType() {
        return type;
    }

    public String getLicensee() {
        return licensee;
    }

    public String getValue(String key) {
        return values.get(key);
    }
}
