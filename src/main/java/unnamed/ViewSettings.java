package unnamed;

import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;

/** The drawing options of a canvas. */
public class ViewSettings {
    public boolean isAntiAliased() {
        return AppConfig.getBoolean("diagram.editor.other.anti-aliasing");
    }

    /** Whether new lines join the centres of the boxes instead of the clicked points. */
    public boolean isSetCenterPntMode() {
        return AppConfig.getBoolean("diagram.editor.center_point_mode");
    }
}
