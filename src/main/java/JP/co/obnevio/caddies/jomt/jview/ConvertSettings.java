/*
 * Holds conversion settings for a view whose peer does the real loading and saving. The
 * constructor runs the base setup first, then loads the settings through the peer. Later,
 * saveSettings hands the save to that same peer. Both steps reach the peer by casting the
 * inherited uiViewPeer, so that field must already hold a ConvertSettingsPeer when the constructor
 * body runs.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.view.swing.SwingView;
import JP.co.obnevio.caddies.jomt.jsystem.common.DesignerFactory;
import unnamed.ViewBase;

/**
 * 変換のプロパティの情報を保持する。<br>
 */
public class ConvertSettings extends ViewBase {

    /** プロパティの詳細名 */
    private String name;

    /** プロパティの項目名 */
    private String description;

    /**
     * コンストラクタ<br>
     */
    public ConvertSettings() {
        super();
        // Runs after super(), so uiViewPeer is set only as far as the base constructor has set it;
        // if that field is null here, the constructor fails.
        getPeer().load();
    }

    /**
     * プロパティ詳細名を返す。<br>
     *
     * @return プロパティ詳細名
     */
    public String getName() {
        return name;
    }

    /**
     * プロパティ項目名を返す。<br>
     *
     * @return プロパティ項目名
     */
    public String getDescription() {
        return description;
    }

    /**
     * 変換設定項目を保存する。
     */
    public void saveSettings() {
    	getPeer().save();
    }

    /**
     * ペアを返す。<br>
     *
     * @return ペア
     */
    private ConvertSettingsPeer getPeer() {
        // The cast throws ClassCastException if the inherited peer is not a ConvertSettingsPeer.
        return (ConvertSettingsPeer) uiViewPeer;
    }

    protected SwingView createView() {
        return DesignerFactory.createConvertSettingsView();
    }
}
