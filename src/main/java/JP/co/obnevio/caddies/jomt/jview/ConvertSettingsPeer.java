package JP.co.obnevio.caddies.jomt.jview;

/**
 * ペアのインターフェイス。
 *
 */
public interface ConvertSettingsPeer {

    /**
     * 変換項目を読み込む。<br>
     */
    public void load();

    /**
     * 変換項目を保存する。<br>
     */
    public void save();

}
