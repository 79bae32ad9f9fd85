/*
 * Fits the vertical position and height of normal activations in the current diagram, using every
 * model or only the selected ones depending on the argument. Models are filtered to normal
 * activation presentations and then reordered so that each one sits among the chained activations
 * above and below it. They are then adjusted one after another inside a single transaction. Each
 * adjustment aligns the top with the incoming message, recomputes the height and calls resize.
 * Transaction failures are shown and aborted; other exceptions abort and are shown by the outer
 * handler.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import unnamed.BaseCommand;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * アクティベーションの高さをジャストフィットするクラスです。
 */
public class AdjustExecutionSpecificationCommand extends BaseCommand {
	/** すべての実行仕様か選択されたものだけか区別するフラグ */
	private boolean isAll = false;


	@Override
	public void setArgumentString( String str ){
		// Only the exact string "all" selects every model; any other value, including null, limits
		// the command to the selection.
		if( "all".equals( str ) ){
			isAll = true;
		}else{
			isAll = false;
		}
	}

	@Override
	public void execute() {
		try{
			EntityStore doc =
				AppContext.ProjectContext.getCurrentProject().doc;

			// ダイアグラム内の要素を取得する
			DiagramView view = AppContext.WindowContext.getCurrentDiagramView();
			Object[] selectedModels;
			if( isAll ){
				selectedModels = view.getAllModels();
			}else{
				selectedModels = view.getSelectedModels();
			}

			// 選択要素加工
			if( selectedModels == null || selectedModels.length == 0 ){
				return;
			}
			List actList = collectActivations( selectedModels );
			if( actList.isEmpty() ){
				return;
			}
			List orderedActList = expandChainedActivations( actList );

			try{
				// トランザクションスタート
				doc.beginTransaction();

				// アクティベーションを調整
				Iterator it = orderedActList.iterator();
				while( it.hasNext() ){
					IActivationPresentation pres =
						(IActivationPresentation) it.next();
					adjustActivationHeight( pres );
				}

				//トランザクション終了
				doc.commitTransaction();
			}catch( BadTransactionException exc ){
				ErrorReporter.showException( exc );
				doc.abortTransaction();
			}catch( Exception exc ){
				doc.abortTransaction();
				throw exc;
			}
		}catch( Exception e ){
			ErrorReporter.showException( e );
		}
	}

	/**
	 * 通常の実行仕様をリストに収集します。<br>
	 * @param selectedModels 選択されたモデル
	 * @return 通常の実行仕様プレゼンテーションが格納された配列を返します。
	 */
	private List collectActivations( Object[] selectedModels ){
		List result = new ArrayList();
		for( int i = 0; i < selectedModels.length; ++i ){
			// Every model must be an ElementWrapper for this cast; presentations that are not
			// normal activations are skipped.
			ElementWrapper ew = (ElementWrapper) selectedModels[i];
			IUPresentation pres = ew.getPresentation();
			if( pres instanceof IActivationPresentation ){
				IActivationPresentation ap =
					(IActivationPresentation) pres;

				if( ap.isNormalActivationPresentation() ){
					// リストに追加
					result.add( ap );
				}
			}
		}
		return result;
	}

	/**
	 * 実行仕様リスト内の通常の実行仕様を連結されている順にリスト内に展開します。
	 * @param actList 実行仕様リスト
	 * @return オペランドとして受け取ったリストを送信順、受信順に展開したもの
	 */
	private List expandChainedActivations( List actList ){
		List result = new ArrayList();
		for( int i = 0; i < actList.size(); ++i ){
			IActivationPresentation ap =
				(IActivationPresentation) actList.get( i );

			// An activation already placed as part of an earlier chain is not expanded again.
			if ( !result.contains( ap ) ) {
				// 上にある関係
				List earlierAps = ap.getChainTargetAps();

				// 下にある関係
				List afterAps = ap.getChainSourceAps();

				// リストに対してフィルターをかけ、うちの子のみ抽出
				earlierAps.retainAll( actList );
				// Chain neighbours outside the collected list are dropped, so only activations
				// being adjusted are reordered.
				afterAps.retainAll( actList );

				// リストに追加
				result.addAll( earlierAps );
				result.add( ap );
				result.addAll( afterAps );
			}
		}
		return result;
	}

	/**
	 * アクティベーションの高さを調整します。
	 * @param ap アクティベーション
	 */
	private void adjustActivationHeight( IActivationPresentation ap ){
		double bottomY = ap.getResizeMinY();

		// トップがメッセージの出力点に一致するように修正
		IMessagePresentation messagePres = ap.getTopestInMessage();
		if( messagePres != null && !messagePres.isSelfMsgPresentation() ){
			double msgY;
			if( messagePres.isBranchMessage() ){
				// 分岐メッセージなら、外返しの出力点
				msgY = messagePres.getOuterPoints()[1].y;
			}else{
				// そうでないなら、メッセージの出力点
				msgY = messagePres.getAllPoints()[0].y;
			}
			// The top becomes the smaller of the resize minimum and the message y. For example, a
			// resize minimum of 120 and a message at 100 give 100, while a message at 140 leaves
			// 120.
			bottomY = ( bottomY < msgY ) ? bottomY : msgY;
		}

		// 処理するアクティベーションがＣＲメッセージの受信点アクティベーションなら、
		// または、自己メッセージ送信点からのアクティベーションなら、そのままのＹ座標を使用
		if( !( ap.isTargetApOfCreateMsg()
			|| ( messagePres != null && messagePres.isSelfMsgPresentation() ) ) ){
			// Activations that receive a create message, or whose top message is a self message,
			// keep their current location; all others move to bottomY at the same x.
			Pnt2d location = ap.getLocation();
			location = new Pnt2d( location.x, bottomY );
			ap.setLocation( location );
		}
		double height = ap.getResizeMaxY() - ap.getMinY();

		ap.setHeight( height );
		// アクティベーションのサイズを変更後の再修正
		ap.resize();
	}
}
