package JP.co.obnevio.caddies.golf.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** A set of key/value settings read from a class-path properties resource. */
public class PreferenceStore {
    private final Properties properties = new Properties();

    public PreferenceStore(String resource) {
        try (InputStream in = PreferenceStore.class.getResourceAsStream(resource)) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException e) {
            // an unreadable resource leaves the store empty
        }
    }

    public Properties getProperties() {
        return properties;
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    /** The text of key; the key itself when there is none. */
    public String getString(String key) {
        return properties.getProperty(key, key);
    }
}
