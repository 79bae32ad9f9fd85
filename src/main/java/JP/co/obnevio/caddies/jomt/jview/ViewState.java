package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import unnamed.UIPropertyState;

/**
 * 表示状態のインタフェースです。
 *
 *
 */
public interface ViewState extends UIPropertyState {
    /**
     * 左辺位置を取得します。
     *
     * @return 左辺位置
     */
    public int getLeft();

    /**
     * 上辺位置を取得します。
     *
     * @return 上辺位置
     */
    public int getTop();

    /**
     * 右辺位置を取得します。
     *
     * @return 右辺位置
     */
    public int getRight();

    /**
     * 左辺位置を設定します。
     *
     * @param left 左辺位置
     */
    public void setLeft(int left);

	/**
	 * このオブジェクトを初期状態に戻します。
	 */
	public void reset();
	
	/**
	 * This takes any Object and sets no type rule, so implementations decide what they accept.
	 */
	public void setValue(Object value);
	
	/**
	 * Only a setter is declared, so the owner can't be read back through this interface.
	 */
	public void setOwner(UModelElement o);
	
	/**
	 * Returns the x.
	 * @return int
	 */
	public int getX();

	/**
	 * Returns the y.
	 * @return int
	 */
	public int getY();

	/**
	 * Sets the x.
	 * @param x The x to set
	 */
	public void setX(int x);

	/**
	 * Returns the width.
	 * @return int
	 */
	public int getWidth();

	/**
	 * Returns the height.
	 * @return int
	 */
	public int getHeight();

	/**
	 * Sets the y.
	 * @param y The y to set
	 */
	public void setY(int y);

	/**
	 * Sets the width.
	 * @param width The width to set
	 */
	public void setWidth(int width);

	/**
	 * Sets the visible.
	 * @param visible The visible to set
	 */
	public void setVisible(boolean visible);

	/**
	 * Sets the height.
	 * @param height The height to set
	 */
	public void setHeight(int height);

	/**
	 * Sets the modelElement.
	 * @param modelElement The modelElement to set
	 */
	public void setModelElement(UModelElement modelElement);
}
