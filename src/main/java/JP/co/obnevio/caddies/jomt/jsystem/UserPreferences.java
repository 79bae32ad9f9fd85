package JP.co.obnevio.caddies.jomt.jsystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The user's settings, kept in the settings folder over the defaults shipped with the program. */
public class UserPreferences {
    private static final Logger logger = LoggerFactory.getLogger(UserPreferences.class);
    private final Properties defaults = AppContext.getPreferenceStore().getProperties();
    private final Properties values = new Properties();
    private final File file;

    public UserPreferences() {
        file = new File(AppContext.getAstahPropFolder(), "Jude" + AppContext.getMode() + ".properties");
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                logger.warn("cannot read {}", file, e);
            }
        }
    }

    /** The user's own value, or null if it was never set. */
    public String getProperty(String key) {
        return values.getProperty(key);
    }

    /** The user's value, else the default, else null. */
    public String getString(String key) {
        String value = values.getProperty(key);
        return value != null ? value : defaults.getProperty(key);
    }

    public boolean hasResource(String key) {
        return defaults.containsKey(key);
    }

    public boolean getFlag(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The value as a number, falling back to the shipped default when the user's is not one. */
    public int getIntWithDefault(String key) {
        try {
            return Integer.parseInt(getString(key).trim());
        } catch (RuntimeException e) {
            try {
                return Integer.parseInt(defaults.getProperty(key).trim());
            } catch (RuntimeException e2) {
                return 0;
            }
        }
    }

    public void setBoolean(String key, boolean value) {
        setString(key, Boolean.toString(value));
    }

    public void setString(String key, String value) {
        values.setProperty(key, value);
        store();
    }

    /** Sets a value of one of the StyleKeyTypes; the type only tells how it is edited. */
    public void setValue(String key, int type, String value) {
        setString(key, value);
    }

    private void store() {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (IOException e) {
            logger.warn("cannot write {}", file, e);
        }
    }
}
