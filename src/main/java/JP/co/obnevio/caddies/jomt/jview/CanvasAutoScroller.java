/*
 * Scrolls a DiagramView when the mouse nears its edges or when moved or placed rectangular
 * presentations extend past the visible area. scrollCanvas reacts only to cursor distance from the
 * edges, and each direction can be switched off. The move and fit paths first keep only the
 * RectPresentation entries, take the union of their bounds in model coordinates and convert it to
 * view coordinates through the view's PresentationHolder. They then compare it with the range 0 to
 * view width or height. Every path divides the resulting offset by the current zoom, passes it to
 * view.scroll and refreshes the view.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import unnamed.PresentationHolder;

public class CanvasAutoScroller
{

    /**
     * コンストラクタです。
     *
     * @param view
     * この操作対象となるDiagramView
     */
    public CanvasAutoScroller(DiagramView view) {
        // The view supplies the viewport size, the PresentationHolder with zoom and coordinate
        // conversion, and the scroll and refresh targets for every method here.
        this.view = view;
    }

    /**
     * 操作対象となるDiagramView
     */
    protected DiagramView view;

    /**
     * Created on first use and reused on every call; each scroll computation resets it to (0,0)
     * before filling it, and the same instance is handed to view.scroll.
     */
    private Vec2d scrollOffset;

    /**
     * Scratch list shared by the public entry points; it is cleared and refilled with only
     * RectPresentation entries on every call rather than reallocated.
     */
    private List rectPresentations;

    private static final Logger logger
    = LoggerFactory.getLogger(CanvasAutoScroller.class);




    /**
     * Uses the event's x and y as the cursor position, so they must be in the same coordinate
     * space as the view size.
     */
    public void autoScroll(MouseEvent event,boolean left,boolean right,boolean top,boolean bottom){
        scrollCanvas(event.getX(),event.getY(),left,right,top,bottom);
    }



    /**
     * マウス位置がキャンバスの端に近い場合にキャンバスをスクロールするメソッド
     * @param x
     * 　マウスのX座標
     * @param y
     *  マウスのY座標
     * @param left
     *  左スクロールの可否
     * @param right
     *  右スクロールの可否
     * @param top
     *  上スクロールの可否
     * @param bottom
     *  下スクロールの可否
     */
    public void scrollCanvas( double x, double y, boolean left,boolean right,boolean top,boolean bottom){
        // ビュー上の画像上端、左端の論理座標
        double left_x = 35;
        // The edge zone is 35 units wide on every side; the cursor must be closer than that to an
        // enabled edge to trigger scrolling.
        double top_y = 35;

        // ビュー上の画像下端、右端の論理座標
        double right_x = this.view.getViewSize().getWidth() - 35;
        // For example a view 800 by 600 gives right_x 765 and bottom_y 565.
        double bottom_y = this.view.getViewSize().getHeight() - 35;

        // フラグの初期化
        int flag = 0;

        // スクロール量の初期化
        if (this.scrollOffset == null) {
            this.scrollOffset = new Vec2d();
        }
        // The reset is needed because the shared offset still holds the previous call's values.
        this.scrollOffset.set(0, 0);

        // 現在のカーソル位置が値よりも小さい
        if (x < left_x&&left) {
            // マイナス方向にスクロールさせる
            this.scrollOffset.x = Math.max(x - left_x, -55);
            // The offset grows with how far the cursor sits inside the zone and is clamped at 55;
            // x=10 gives 10-35=-25, while x=-40 gives -75, clamped to -55.
            flag =1;
        }
        // 現在のカーソル位置が値よりも大きい
        else if (x > right_x&&right) {
            // X軸のプラス方向にスクロールさせる
            this.scrollOffset.x = Math.min(x - right_x, 55);
            // The right edge is tested only when the left one did not fire; with width 800, x=790
            // gives 790-765=25.
            flag =1;
        }
        // The vertical axis is decided independently of the horizontal one, so a corner position
        // scrolls diagonally.
        if (y < top_y&&top) {
            // Y軸のマイナス方向にスクロールさせる
            this.scrollOffset.y = Math.max(y - top_y, -55);
            flag =1;
        }
        else if (y > bottom_y&&bottom) {
            // Y軸のプラス方向にスクロールさせる
            this.scrollOffset.y = Math.min(y - bottom_y, 55);
            flag =1;
        }
        // The flag stays 0 when the cursor is outside all zones or the matching direction is
        // disabled, so no scroll or repaint happens.
        if (flag != 0) {
            // ズーム率で割ったスクロール量の半分だけスクロールする
            this.scrollOffset.scale(0.5/this.view.getPresentationHolder().getZoom());
            this.view.scroll(this.scrollOffset);
            this.view.refresh();
            logger.trace("canvas scrolled");
        }

    }

    /**
     * モデル要素の移動位置を見てキャンバスをスクロールするメソッド。
     *
     * @param presentations
     * スクロール対象となる左下端・右上端を持つPresentation
     * @param event
     * マウス移動時に発生したMouseEvent
     */
    public void moveCanvasToPresentations(IUPresentation[] presentations,
            MouseEvent event) {


        // 配列がない場合は終了
        if (presentations.length == 0) {
            // An empty array returns at once; a null array throws NullPointerException when its
            // length is read.
            return;
        }

        // 位置をチェックするPresentationがない場合は、リストの作成
        if (this.rectPresentations == null) {
            this.rectPresentations = new ArrayList();
        }
        // ある場合は、リストのクリア
        else {
            // Clearing keeps entries from an earlier call from being mixed into this one's bounds.
            this.rectPresentations.clear();
        }

        // 配列をループさせる
        for (int i = 0; i < presentations.length; i++) {
            // Any other presentation type is skipped; if none remain, no scroll is attempted.
            if (presentations[i] instanceof RectPresentation) {
                // 位置をチェックするPresentationをリストに登録
                this.rectPresentations.add(presentations[i]);
            }
        }

        // 位置をチェックするPresentationがある場合
        if (this.rectPresentations.isEmpty() == false) {
            // キャンバスのスクロール
            this.moveCanvasToRects(this.rectPresentations, event);
        }
    }

    /**
     * モデル要素の移動位置を見てキャンバスをスクロールするメソッド。
     *
     * @param presentations
     * スクロール対象となる左下端・右上端を持つPresentation
     * @param x
     * 現在のマウスのX座標
     * @param y
     * 現在のマウスのY座標
     */
    public void moveCanvasToPresentationsAt(IUPresentation[] presentations,
            double x, double y) {


        // 配列がない場合は終了
        if (presentations.length == 0) {
            // This method filters the same way as moveCanvasToPresentations but takes the cursor
            // position as plain numbers, so callers without a MouseEvent can use it.
            return;
        }

        // 位置をチェックするPresentationがない場合は、リストの作成
        if (this.rectPresentations == null) {
            this.rectPresentations = new ArrayList();
        }
        // ある場合は、リストのクリア
        else {
            this.rectPresentations.clear();
        }

        // 配列をループさせる
        for (int i = 0; i < presentations.length; i++) {
            if (presentations[i] instanceof RectPresentation) {
                // 位置をチェックするPresentationをリストに登録
                this.rectPresentations.add(presentations[i]);
            }
        }

        // 位置をチェックするPresentationがある場合
        if (this.rectPresentations.isEmpty() == false) {
            // キャンバスのスクロール
            this.moveCanvasToRectsAt(this.rectPresentations, x, y);
        }
    }

    private void moveCanvasToRects(List list, MouseEvent event) {
        // The event's integer pixel position is widened to double and treated the same way as
        // explicit coordinates.
        moveCanvasToRectsAt(list, event.getX(), event.getY());
    }

    private void moveCanvasToRectsAt(List list, double mx, double my) {
        // 現在のウィンドウの左下端
        double minX = 0;
        double minY = 0;

        // 現在のウィンドウの右上端
        double maxX = this.view.getViewSize().getWidth();
        double maxY = this.view.getViewSize().getHeight();

        // モデル要素の中の一番小さな座標をもつ要素の左下端と
        // 一番大きい座標をもつ要素の右上端の実座標
        double[] range = CanvasAutoScroller.getRectBounds(list);

        PresentationHolder ph = this.view.getPresentationHolder();

        // 現在の左下端の座標と右上端の座標の論理座標の取得
        double psMinX = ph.toViewX(range[0]);
        double psMinY = ph.toViewY(range[1]);
        double psMaxX = ph.toViewX(range[2]);
        double psMaxY = ph.toViewY(range[3]);

        // スクロール量の初期化
        if (this.scrollOffset == null) {
            this.scrollOffset = new Vec2d();
        }

        // On each axis, a box that spills past both edges leaves that axis at 0; otherwise the
        // view scrolls toward the spilling side only while the cursor is within 35 of that edge.
        // The distance is the overflow plus 5, so psMinX=-20 with mx=10 gives -5-20=-25.
        this.scrollOffset.set(0, 0);

        // 論理座標のチェック
        if (logger.isDebugEnabled()) {
            logger.debug("psMinX ={}", psMinX);
            logger.debug("psMinY ={}", psMinY);
            logger.debug("psMaxX ={}", psMaxX);
            logger.debug("psMaxY ={}", psMaxY);
            logger.debug("canvasMinX ={}", minX);
            logger.debug("canvasMinY ={}", minY);
            logger.debug("canvasMaxX ={}", maxX);
            logger.debug("canvasMaxY ={}", maxY);
        }

        // 現在の左下の位置が左にはみ出ていて、右上端も右にはみ出ている
        if (psMinX<minX&&psMaxX>maxX) {

        }
        // 左端が左にはみ出ていて、マウスが左端付近にある場合
        else if (psMinX < minX && mx < minX + 35) {
            // ウィンドウの左方向にスクロールさせる
            // 5はスクロール幅
            this.scrollOffset.x = -5 - (minX - psMinX);
        }
        // 右端が右にはみ出ていて、マウスが右端付近にある場合
        else if (psMaxX > maxX && mx > maxX - 35) {
            // ウィンドウの右方向にスクロールさせる
            // 5はスクロール幅
            this.scrollOffset.x = 5 + (psMaxX - maxX);
        }

        // The empty branch keeps y at 0 when the box extends past both top and bottom.
        if (psMinY<minY&&psMaxY>maxY) {

        }
        // 上端が上にはみ出ていて、マウスが上端付近にある場合
        else if (psMinY < minY && my < minY + 35) {
            // ウィンドウの上方向にスクロールさせる
            // 5はスクロール幅
            this.scrollOffset.y = -5 - (minY - psMinY);
        }
        // 下端が下にはみ出ていて、マウスが下端付近にある場合
        else if (psMaxY > maxY && my > maxY - 35) {
            // ウィンドウの下方向にスクロールさせる
            // 5はスクロール幅
            this.scrollOffset.y = 5 + (psMaxY - maxY);
        }

        // スクロールの必要あり
        if (this.scrollOffset.x != 0 || this.scrollOffset.y != 0) {
            // 100%での1pxをズーム率で割った値を
            this.scrollOffset.scale(1 / ph.getZoom());
            // The offset has just been divided by the zoom; 25 units at zoom 2.0 become 12.5, and
            // at zoom 0.5 they become 50.
            this.view.scroll(this.scrollOffset);

            this.view.refresh();

            logger.debug("canvas moved");
        }
    }

    /**
     * Presentationの範囲が格納された配列を取得する。
     * ここで指定するリストにはRectPresentationしか入ってないことが前提。
     *
     * @param list
     * Presentationが入ったリスト
     * @return
     * Presentationの範囲が格納された配列
     */
    public static double[] getRectBounds(List list) {
        // 座標の初期化
        double minX = Double.POSITIVE_INFINITY;
        // Starting from the infinities lets the first element set all four values; an empty list
        // returns +inf, +inf, -inf, -inf unchanged.
        double minY = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY;
        double maxY = Double.NEGATIVE_INFINITY;

        // リストの中のオブジェクトの数分ループする
        for (int i = 0; i < list.size(); i++) {
            // RectPresentationにキャスト
            RectPresentation presentation = (RectPresentation) list.get(i);

            // PresentationBoundsを取得
            double modelX = presentation.getMinX();
            double modelY = presentation.getMinY();
            double modelMaxX = presentation.getMaxX();
            double modelMaxY = presentation.getMaxY();

            // MinXが現在の最小値と比べて小さければ変数を更新しておく
            if (modelX < minX) {
                minX = modelX;
            }

            // MaxXが現在の最大値と比べて大きければ変数を更新しておく
            if (modelMaxX > maxX) {
                maxX = modelMaxX;
            }

            // MinYが現在の最小値と比べて小さければ変数を更新しておく
            if (modelY < minY) {
                minY = modelY;
            }

            // MaxYが現在の最大値と比べて大きければ変数を更新しておく
            if (modelMaxY > maxY) {
                maxY = modelMaxY;
            }
        }

        // The rectangles (0,0)-(10,10) and (5,-3)-(8,20) give [0, -3, 10, 20].
        return new double[] {minX, minY, maxX, maxY};
    }

    /**
     * PresentationのTextScrollRectの範囲が格納された配列を取得する。
     * ここで指定するリストにはRectPresentationしか入ってないことが前提。
     *
     * @param list
     * Presentationが入ったリスト
     * @return
     * PresentationのTextScrollRectの範囲が格納された配列
     */
    public static double[] getTextScrollBounds(List list) {
        // 座標の初期化
        double minX = Double.POSITIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY;
        double maxY = Double.NEGATIVE_INFINITY;

        Rectangle2d r;
        // リストの中のオブジェクトの数分ループする
        for (int i = 0; i < list.size(); i++) {
            // RectPresentationにキャスト
            RectPresentation presentation = (RectPresentation) list.get(i);

            // TextScrollRectを取得
            r = presentation.getTextScrollRect();
            // This method differs from getRectBounds only in measuring each element's text scroll
            // rectangle instead of its own bounds.
            double modelX = r.getMinX();
            double modelY = r.getMinY();
            double modelMaxX = r.getMaxX();
            double modelMaxY = r.getMaxY();

            // MinXが現在の最小値と比べて小さければ変数を更新しておく
            if (modelX < minX) {
                minX = modelX;
            }

            // MaxXが現在の最大値と比べて大きければ変数を更新しておく
            if (modelMaxX > maxX) {
                maxX = modelMaxX;
            }

            // MinYが現在の最小値と比べて小さければ変数を更新しておく
            if (modelY < minY) {
                minY = modelY;
            }

            // MaxYが現在の最大値と比べて大きければ変数を更新しておく
            if (modelMaxY > maxY) {
                maxY = modelMaxY;
            }
        }

        return new double[] { minX, minY, maxX, maxY };
    }

    /**
     * キャンバスに配置させた後、モデル要素の位置を見てキャンバスをスクロールするメソッド。
     *
     * @param presentations
     * スクロール対象となる左下端・右上端を持つPresentation
     */
    public void fitCanvasToPresentations(IUPresentation[] presentations) {

        // 配列がない場合は終了
        if (presentations.length == 0) {
            // Unlike the move path, fitting ignores the cursor and scrolls whenever the text areas
            // extend past the checked edges.
            return;
        }

        // 位置をチェックするPresentationがない場合は、リストの作成
        if (this.rectPresentations == null) {
            this.rectPresentations = new ArrayList();
        }
        // ある場合は、リストのクリア
        else {
            this.rectPresentations.clear();
        }

        // 配列をループさせる
        for (int i = 0; i < presentations.length; i++) {
            if (presentations[i] instanceof RectPresentation) {
                // 位置をチェックするPresentationをリストに登録
                this.rectPresentations.add(presentations[i]);
            }
        }

        // 位置をチェックするPresentationがある場合
        if (this.rectPresentations.isEmpty() == false) {
            // キャンバスのスクロール
            this.fitCanvasToRects(this.rectPresentations);
        }
    }

    private void fitCanvasToRects(List list) {
        // 現在のウィンドウの左下端
        double minX = 0;
        double minY = 0;

        // 現在のウィンドウの右上端
        double maxX = this.view.getViewSize().getWidth();
        double maxY = this.view.getViewSize().getHeight();


        // モデル要素の中の一番小さな座標をもつ要素の左下端と
        // 一番大きい座標をもつ要素の右上端の実座標
        double[] range = CanvasAutoScroller.getTextScrollBounds(list);

        PresentationHolder ph = this.view.getPresentationHolder();

        // 現在の左下端の座標と右上端の座標の論理座標の取得
        double psMinX = ph.toViewX(range[0]);
        double psMinY = ph.toViewY(range[1]);
        double psMaxX = ph.toViewX(range[2]);
        double psMaxY = ph.toViewY(range[3]);

        // スクロール量の初期化
        if (this.scrollOffset == null) {
            this.scrollOffset = new Vec2d();
        }

        // Only the right, bottom and left edges are checked, in that order. A box spilling past
        // both sides ends with the leftward offset because the left test overwrites x: with width
        // 800, psMaxX=830 sets x=35, and psMinX=-10 then replaces it with -15.
        this.scrollOffset.set(0, 0);

        // 論理座標のチェック
        logger.trace("psMinX ={}", psMinX);
        logger.trace("psMinY ={}", psMinY);
        logger.trace("psMaxX ={}", psMaxX);
        logger.trace("psMaxY ={}", psMaxY);
        logger.trace("canvasMinX ={}", minX);
        logger.trace("canvasMinY ={}", minY);
        logger.trace("canvasMaxX ={}", maxX);
        logger.trace("canvasMaxY ={}", maxY);

        // 右端が右にはみ出ている場合
        if (maxX < psMaxX) {
            // ウィンドウの右方向にスクロールさせる
            // 5はスクロール幅
            this.scrollOffset.x = 5 + (psMaxX - maxX);
        }

        // 下端が下にはみ出ている場合
        if (maxY < psMaxY) {
            // ウィンドウの下方向にスクロールさせる
            // 5はスクロール幅
            this.scrollOffset.y = 5 + (psMaxY - maxY);
        }

        // 左端が左にはみ出ている場合
        if (minX > psMinX) {
            // ウィンドウの左方向にスクロールさせる
            // 5はスクロール幅
            this.scrollOffset.x = -5 - (minX - psMinX);
        }

        // スクロールの必要あり
        if (this.scrollOffset.x != 0 || this.scrollOffset.y != 0) {
            // 100%での1pxをズーム率で割った値を
            this.scrollOffset.scale(1 / ph.getZoom());
            // As in the move path, the offset is divided by the zoom before scrolling, without the
            // extra 0.5 factor that scrollCanvas uses.
            this.view.scroll(this.scrollOffset);

            this.view.refresh();

            logger.debug("canvas moved");
        }
    }

}
