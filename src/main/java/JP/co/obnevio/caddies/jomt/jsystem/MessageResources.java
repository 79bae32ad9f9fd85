package JP.co.obnevio.caddies.jomt.jsystem;

import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;

/** The texts of the windows and dialogs, from the "app" bundle. */
public class MessageResources {
    private static final MessageResources instance = new MessageResources();

    public static MessageResources getInstance() {
        return instance;
    }

    /** The text of key, or the key itself when the bundle lacks it. */
    public String getString(String key) {
        return ErrorReporter.getMessage("app", key);
    }
}
