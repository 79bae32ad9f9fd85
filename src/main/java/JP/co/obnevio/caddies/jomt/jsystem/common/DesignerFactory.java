/*
 * Builds the convert-settings view by wrapping a new Swing peer together with that peer's
 * component in a SwingView; the class holds no state.
 */
package JP.co.obnevio.caddies.jomt.jsystem.common;

import JP.co.obnevio.caddies.golf.view.swing.SwingView;
import JP.co.obnevio.caddies.jomt.jview.SwingConvertSettingsPeer;

/** Makes the Swing forms of views. */
public final class DesignerFactory {
    private DesignerFactory() {
    }

    public static SwingView createConvertSettingsView() {
        SwingConvertSettingsPeer peer = new SwingConvertSettingsPeer();
        return new SwingView(peer, peer.getComponent());
    }
}
