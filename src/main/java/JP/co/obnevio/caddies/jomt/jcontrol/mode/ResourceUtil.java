package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.util.PreferenceStore;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/** Keys named in the resources. */
final class ResourceUtil {
    private ResourceUtil() {
    }

    /** The key code of the key stroke a resource names (such as "F2"), or VK_UNDEFINED. */
    static int getKeyCode(PreferenceStore resources, String key) {
        KeyStroke stroke = KeyStroke.getKeyStroke(resources.getProperty(key));
        return stroke == null ? KeyEvent.VK_UNDEFINED : stroke.getKeyCode();
    }
}
