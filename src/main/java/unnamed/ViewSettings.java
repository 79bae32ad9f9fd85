package unnamed;

import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;

/** The drawing options of a canvas. */
public class ViewSettings {
    public boolean isAntiAliased() {
        return AppConfig.getBoolean("diagram.editor.other.anti-aliasing");
    }
}
