/*
 * Adjusts the lifeline lengths of classifier roles in the current diagram, using every model or
 * only the selection according to the argument's "all" prefix. With a "minimum" or "maximum"
 * suffix, it picks the role with the smallest or largest lifeline end y (location y plus length)
 * and has that role fit the listed lifelines to its own. With any other suffix, each role's
 * lifeline is set to its own minimum length and its termination and lifeline are updated. All
 * changes run in one transaction on the project's entity store.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import unnamed.BaseCommand;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ライフラインの長さを調整します。引数として、ALLまたはSELECTEDそれぞれと
 * MINIMUMまたはMAXIMUMとの組合せが渡されます。<br>
 */
public class AdjustLifelineLengthCommand extends BaseCommand {
	/** 引数文字列 */
	private String argument = "";

	/**
	 * 引数を指定します。
	 * @param argument 引数文字列
	 */
	@Override
	public void setArgumentString( String argument ){
		this.argument = argument;
	}

	/**
	 * すべてのクラスロールかが指定されたかを調べます。
	 * @return all(ALL)が指定されたかどうか
	 */
	private boolean isAllScope(){
		return argument.startsWith( "all" );
	}

	/**
	 * MINIMUMが指定されたかを調べます。
	 * @return MINIMUMが指定されたかどうか
	 */
	private boolean isMinimumScope(){
		return argument.endsWith( "minimum" );
	}

	/**
	 * MAXIMUMが指定されたかを調べます。
	 * @return MAXIMUMが指定されたかどうか
	 */
	private boolean isMaximumScope(){
		return argument.endsWith( "maximum" );
	}

	@Override
	public void execute() {
		try{
			EntityStore doc =
				AppContext.ProjectContext.getCurrentProject().doc;

			// ダイアグラム内の要素を取得する
			DiagramView view = AppContext.WindowContext.getCurrentDiagramView();
			Object[] selectedModels;
			if( isAllScope() ){
				selectedModels = view.getAllModels();
			}else{
				selectedModels = view.getSelectedModels();
			}

			// 選択要素加工
			if( selectedModels == null || selectedModels.length == 0 ){
				return;
			}
			// ライフライン要素のみ取得
			List lifelines = collectLifelines( selectedModels );

			// Returns before the transaction when no classifier roles are found, so turnRole is
			// always set when a minimum or maximum scope reaches the adjustment.
			if( lifelines.isEmpty() ){
				return;
			}

			IClassifierRolePresentation turnRole = null;
			// Example: role A at y 40 with length 200 ends at 240, and role B at 60 with length
			// 150 ends at 210. Minimum picks B and maximum picks A; on a tie the earlier role is
			// kept because the comparison is strict.
			if( isMinimumScope() ){
				for( Iterator it = lifelines.iterator(); it.hasNext(); ){
					IClassifierRolePresentation next =
						(IClassifierRolePresentation) it.next();
					if( turnRole == null ){
						turnRole = next;
					}else if(
							( turnRole.getLifelineLength()
									+ turnRole.getLifelineLocY() )
						> ( next.getLifelineLength()
									+ next.getLifelineLocY() ) ){
						turnRole = next;
					}
				}
			}else if( isMaximumScope() ){
				for( Iterator it = lifelines.iterator(); it.hasNext(); ){
					IClassifierRolePresentation next =
						(IClassifierRolePresentation) it.next();
					if( turnRole == null ){
						turnRole = next;
					}else if(
							( turnRole.getLifelineLength()
									+ turnRole.getLifelineLocY() )
						< ( next.getLifelineLength()
									+ next.getLifelineLocY() ) ){
						turnRole = next;
					}
				}
			}

			try{
				// トランザクションスタート
				doc.beginTransaction();

				// 他のクラスロールのライフライン長さを調整する
				if( isMinimumScope() || isMaximumScope() ){
					// The chosen role is itself part of the list it is given.
					turnRole.fitSomeLifelineLengthOfMine( lifelines );
				}else{
					for( Iterator it = lifelines.iterator(); it.hasNext(); ){
						IClassifierRolePresentation next =
							(IClassifierRolePresentation) it.next();

						// Each role is reset on its own to its minimum length, and then its
						// termination and lifeline are refreshed.
						next.setLifelineLength(
								next.getLifelineMinLength() );
						next.updateTermination();
						next.updateLifeline();
					}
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
	 * クラシファイアロール要素をリストに収集します。<br>
	 * @param selectedModels 選択されたモデル
	 * @return クラシファイアロールプレゼンテーションが格納されたリストを返します。
	 */
	private List collectLifelines( Object[] selectedModels ){
		List result = new ArrayList();
		for( int i = 0; i < selectedModels.length; ++i ){
			// Each model must be an ElementWrapper; presentations that are not classifier roles
			// are skipped.
			ElementWrapper ew = (ElementWrapper) selectedModels[i];
			IUPresentation pres = ew.getPresentation();
			if( pres instanceof IClassifierRolePresentation ){
				IClassifierRolePresentation roleP =
					(IClassifierRolePresentation) pres;

				// リストに追加
				result.add( roleP );
			}
		}
		return result;
	}
}
