package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.view.swing.SwingViewPeer;

/**
 * ペアのインターフェイス。
 *
 */
public interface ConvertSettingsPeer extends SwingViewPeer {

    /**
     * 変換項目を読み込む。<br>
     */
    public void load();

    /**
     * 変換項目を保存する。<br>
     */
    public void save();

}
