package JP.co.obnevio.caddies.jomt.jview;

import unnamed.UIProperty;

/**
 * 選択状態のインタフェースです。
 *
 *
 */
public interface SelectionState extends UIProperty {
    /**
     * 選択されたインデックスを返します。
     *
     * @return 選択されたインデックス
     */
    public int getSelectedIndex();

    /**
     * 選択インデックスを設定します。
     *
     * @param selectedIndex 選択インデックス
     */
    public void setSelectedIndex(int selectedIndex);

    /**
     * カウントを返します。
     *
     * @return カウント
     */
    public int getCount();

    /**
     * カウントを設定します。
     *
     * @param count カウント
     */
    public void setCount(int count);

    /**
     * アンカーインデックスを設定します。
     *
     * @param anchorIndex アンカーインデックス
     */
    public void setAnchorIndex(int anchorIndex);
}
