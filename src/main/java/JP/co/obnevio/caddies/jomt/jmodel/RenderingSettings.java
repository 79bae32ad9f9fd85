package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;

import java.awt.RenderingHints;

/** Rendering hints from the diagram editor's preferences. */
public class RenderingSettings {
    /** The anti-aliasing hint for a preference key; text keys give text hints. */
    public static Object getAntiAliasing(String key) {
        boolean on = AppContext.preferences.getFlag(key);
        if (key.contains(".text.")) {
            return on ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF;
        }
        return on ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF;
    }
}
