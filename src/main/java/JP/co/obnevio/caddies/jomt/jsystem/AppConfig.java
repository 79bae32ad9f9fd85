package JP.co.obnevio.caddies.jomt.jsystem;

/** The settings as code reads them: one store, the user's preferences over their defaults. */
public class AppConfig {
    public static final AppConfig properties = new AppConfig();
    public static final AppConfig preferences = properties;

    static UserPreferences store() {
        if (AppContext.preferences == null) {
            AppContext.preferences = new UserPreferences();
        }
        return AppContext.preferences;
    }

    public static String getString(String key) {
        return store().getString(key);
    }

    /** The value, or null when the key has none. */
    public static String getStringValue(String key) {
        return store().getString(key);
    }

    /** The comma-separated items of the value; none when the key has no value. */
    public static String[] getStringArray(String key) {
        String value = store().getString(key);
        return value == null || value.isBlank() ? new String[0] : value.trim().split("\\s*,\\s*");
    }

    public static boolean getBoolean(String key) {
        return store().getFlag(key);
    }

    /** The number, -1 when the key has no value. */
    public static int getInt(String key) {
        return getString(key) == null ? -1 : store().getInt(key);
    }

    public static int getIntWithDefault(String key) {
        return store().getIntWithDefault(key);
    }

    /** A secret such as a password; "" when unset. */
    public static String getSecretString(String key) {
        String value = store().getString(key);
        return value == null ? "" : value;
    }

    /** True when the collaboration service is set up (setting collaboration.enabled). */
    public static boolean hasCollaboration() {
        return getBoolean("collaboration.enabled");
    }

    public static void setBoolean(String key, boolean value) {
        store().setBoolean(key, value);
    }

    public static void setInt(String key, int value) {
        store().setString(key, Integer.toString(value));
    }

    public static void setString(String key, String value) {
        store().setString(key, value);
    }
}
