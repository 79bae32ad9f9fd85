package JP.co.obnevio.caddies.jomt.jview;

import unnamed.Marker;
import unnamed.ViewCanvas;

/**
 * ビュー編集のインタフェースです。
 *
 *
 */
public interface ViewEditor extends Marker {
    /**
     * このビューのキャンバスを返します。
     *
     * @return キャンバス
     */
	public ViewCanvas getCanvas();

    /**
     * このビューの位置を設定します。
     *
     * @param x X座標
     * @param y Y座標
     */
    public void setLocation(int x, int y);

    /**
     * このビューをクリアします。
     *
     */
    public void clear();

}
