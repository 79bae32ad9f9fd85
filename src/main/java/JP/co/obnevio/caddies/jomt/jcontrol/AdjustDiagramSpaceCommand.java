/*
 * Moves and resizes presentations on a diagram by a move vector whose direction is fixed at
 * construction: forward means right or down, backward means left or up. It supplies the steps of
 * AdjustSpaceCommand. It saves, suppresses and restores the static FramePresentation.NEED_UPDATED
 * flag, and it shifts the locations of poly-lines, subsystems and other presentations. It also
 * grows or shrinks labels, moves subsystem intersection points that lie on the matching side of
 * the start point, and resets saved path points. getDirection and movesAgainstDirection turn the
 * direction flag into the signs that the resize and intersection steps share.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.FramePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPolyLinePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;

import java.util.Collection;
import java.util.Iterator;

/**
 * ダイアグラムのスペースを調整するクラスです。
 */
public class AdjustDiagramSpaceCommand extends AdjustSpaceCommand {
	/** 方向 */
	private boolean forward = true;

	/** 保存した再描画要求 */
	private boolean savedNeedUpdated;

	/**
	 * ダイアグラムのスペース調整命令を生成します。
	 * 方向を指定します。
	 * @param forward 右、下向きの場合はtrue、左、上向きの場合はfalse
	 */
	public AdjustDiagramSpaceCommand( boolean forward ){
		this.forward = forward;
	}

	/**
	 * 方向が下向きか上向きかを返します。
	 * @return 方向が下向きか上向きか。下向き、右向きのときtrue。
	 */
	private boolean isForward(){
		return forward;
	}

	/**
	 * 方向を－１か１の数値に変換して返します。
	 * @return 方向: forwardが真（下、右方向）の場合は１。
	 */
	protected int getDirection(){
		if( isForward() ){
			return 1;
		}else{
			return -1;
		}
	}

	/**
	 * ベクタで与えられた要素が移動の方向と違う向きの成分を持つかを判定します。
	 * @param moveVector 移動ベクタ
	 * @return 移動の方向と違う向きの成分があるときtrue。
	 */
	protected boolean movesAgainstDirection( Vec2d moveVector ){
		// True when either component points opposite to the direction; for example, forward with
		// vector (5, -3) gives -3 * 1 < 0, so true.
		return moveVector.getX() * getDirection() < 0
			|| moveVector.getY() * getDirection() < 0;
	}

	/**
	 * 元の状態を保存します。
	 */
	@Override
	protected void saveState(){
		//再描画要求を保存する
		savedNeedUpdated = FramePresentation.NEED_UPDATED;
	}

	/**
	 * 処理の前準備をします。
	 */
	@Override
	protected void prepareProcess(){
		//再描画要求のセットを停止する
		FramePresentation.NEED_UPDATED = false;
	}

	/**
	 * 元の状態を復元します。
	 */
	@Override
	protected void restoreState(){
		//再描画要求を戻す
		FramePresentation.NEED_UPDATED = savedNeedUpdated;
	}

	/**
	 * 座標を持つモデルの座標を移動します。<br>
	 * @param collection 移動すべき座標を持つモデルたちを含むセット
	 * @param moveVector 移動ベクタ
	 */
	@Override
	protected void moveLocations( Collection collection, Vec2d moveVector ){
		// Each element must be an IJomtPresentation. Poly-lines move themselves, subsystems shift
		// both location and intersection, and everything else shifts only its location, each by
		// the full vector.
		Iterator it = collection.iterator();
		while( it.hasNext() ){
			IJomtPresentation pres = (IJomtPresentation) it.next();
			if( pres instanceof IPolyLinePresentation ){
				((IPolyLinePresentation) pres).move( moveVector );
			}else if( pres instanceof ISubsystemPresentation ){
				ISubsystemPresentation subsystem =
					(ISubsystemPresentation) pres;

				// 点を移動
				Pnt2d intersection = subsystem.getIntersection();
				// Intersection and location are shifted by the same amount, which keeps their
				// offset unchanged.
				intersection = new Pnt2d(
					intersection.getX() + moveVector.getX(),
					intersection.getY() + moveVector.getY()
				);
				Pnt2d location = subsystem.getLocation();
				location = new Pnt2d(
					location.getX() + moveVector.getX(),
					location.getY() + moveVector.getY()
				);

				// 座標をセット
				subsystem.setLocation( location );
				subsystem.setIntersection( intersection );
			}else{
				Pnt2d location = pres.getLocation();
				location = new Pnt2d(
					location.getX() + moveVector.getX(),
					location.getY() + moveVector.getY()
				);
				pres.setLocation( location );
			}
		}
	}

	/**
	 * 変更の起点より先にある要素の交差点座標を移動します。<br>
	 * ラベルはリサイズします。<br>
	 * @param collection 移動すべき交差点を持つ要素たちを含むセット
	 * @param start ダイアグラムの変更の起点
	 * @param moveVector 移動ベクタ
	 */
	@Override
	protected void moveIntersections( Collection collection, Pnt2d start,
				Vec2d moveVector ){
		Iterator it = collection.iterator();
		while( it.hasNext() ){
			IJomtPresentation pres = (IJomtPresentation) it.next();
			if( pres instanceof ILabelPresentation ){
				ILabelPresentation label = (ILabelPresentation) pres;

				// 旧位置へのポインタを取得する
				Rectangle2d oldRect = label.getRect();

				// リサイズし座標を移動する
				resizeLabel( label, start, moveVector );

				// 影響があるリレーションを移動する
				LabelPresentation labelPres =
					(LabelPresentation ) label;
				// The cast requires every ILabelPresentation reaching here to be a
				// LabelPresentation.
				labelPres.moveSelfRelations(
					oldRect, label.getRect() );
			}
			if( pres instanceof ISubsystemPresentation ){
				ISubsystemPresentation subsystem =
					(ISubsystemPresentation) pres;

				// 点を移動
				Pnt2d intersection = subsystem.getIntersection();

				// A subsystem intersection is only moved horizontally, so a zero x component
				// leaves it in place.
				if( moveVector.getX() == 0 ){
					continue;
				}

				// 移動方向に応じて符号を決める
				int direction;
				// Forward with (-20, 0) runs against the direction and gives direction 1, so
				// intersections with x at most start.x move left by 20 (start.x 100, x 80 becomes
				// 60). Forward with (20, 0) gives direction -1, so intersections with x at least
				// start.x move right by 20.
				if( movesAgainstDirection( moveVector ) ){
					direction = 1;
				}else{
					direction = -1;
				}

				// 起点との符号付きの距離が負ならスキップ
				if( ( start.getX() - intersection.getX() ) * direction < 0 ){
					continue;
				}else{
					double d_x = intersection.getX();
					d_x -= ( Math.abs( moveVector.getX() ) * getDirection() )
																* direction;
					intersection = new Pnt2d( d_x, intersection.getY() );
				}

				// 座標をセット
				subsystem.setIntersection( intersection );
			}
		}
	}

	/**
	 * ラベルのサイズ調整をします。
	 * @param label ラベル
	 * @param start ダイアグラムの変更の起点
	 * @param moveVector 移動ベクタ
	 */
	protected void resizeLabel( ILabelPresentation label,
			Pnt2d start, Vec2d moveVector ){
		// サイズ変更
		double width = label.getWidth();
		double height = label.getHeight();
		// Forward adds the absolute components to width and height, and backward subtracts them;
		// for example, backward with (-10, 0) gives width minus 10 and leaves the height
		// unchanged.
		label.setSize(
			width + Math.abs( moveVector.getX() ) * getDirection(),
			height + Math.abs( moveVector.getY() ) * getDirection()
		);


		// 移動の方向と違う向きの成分があれば座標を移動する
		if( movesAgainstDirection( moveVector ) ){
			// Only a vector with a component against the direction also shifts the label, by the
			// full vector. For example, forward with (-10, 0) widens it by 10 and moves it left by
			// 10, which keeps its right edge.
			Pnt2d location = label.getLocation();
			location = new Pnt2d(
				location.getX() + moveVector.getX(),
				location.getY() + moveVector.getY()
			);
			label.setLocation( location );
		}
	}

	/**
	 * ポリラインの座標を戻します。<br>
	 * 保存しておいた点列から先頭と末尾の点を除いた座標をセットします。<br>
	 * @param collection ポリラインを持つ図要素たち
	 */
	@Override
	protected void adjustPolylines( Collection collection ){
		// Iterates the inherited savedPathPoints map from path presentations to saved point
		// arrays. Each path gets a new array of its saved points without the first and last, so
		// five saved points become three.
		Iterator it = savedPathPoints.keySet().iterator();
		while( it.hasNext() ){
			IPathPresentation pathPres = (IPathPresentation) it.next();
			Pnt2d[] beArr =
				(Pnt2d[]) savedPathPoints.get( pathPres );

			// 座標をセットし直す
			Pnt2d[] afArr = new Pnt2d[beArr.length - 2];
			System.arraycopy(
					beArr, 1, afArr, 0, afArr.length );
			pathPres.setPoints( afArr );
		}
	}
}
