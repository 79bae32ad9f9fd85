package JP.co.obnevio.caddies.jomt.jsystem;

import JP.co.obnevio.caddies.golf.util.PreferenceStore;

/** The keys of the editors' actions, read from resource/KeyBindings.properties. */
public class KeyBindings extends PreferenceStore {
    KeyBindings() {
        super(AppContext.RESOURCE + "KeyBindings.properties");
    }

    /** The stroke of a key name in KeyStroke.getKeyStroke form, such as "control released S"; null when none. */
    public String getKeyStroke(String keyName) {
        return getProperty(keyName);
    }
}
