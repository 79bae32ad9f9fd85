/*
 * Adds a single state named "state" to the classifier-in-state that types an object flow state.
 * The object flow state comes from the first selected element in the current diagram unless one is
 * already stored. The new state is built inside a transaction on the current project's entity
 * store and is linked both ways to the classifier before commit. Nothing is created when the
 * classifier already has in-states, and a failure aborts the transaction and is reported through
 * ErrorReporter.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleState;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;
import unnamed.BaseCommand;

/**
 * オブジェクトフローステートに状態を追加するコマンドです。
 */
public class AddStateToObjectFlowStateCommand extends BaseCommand {
	/** オブジェクトフローステート */
	private UObjectFlowState objectFlowState;

	@Override
	public void execute() {
		// エンティティストア
		EntityStore doc =
			AppContext.ProjectContext.getCurrentProject().doc;

		try {
			// The object flow state stays in the field after the first successful lookup, so later
			// runs reuse it and ignore the current selection.
			if( objectFlowState == null ){
				// 選択モデルを入手
				Object[] models =
					AppContext.WindowContext.getCurrentDiagramView().getSelectedModels();

				// 選択モデルがなければ復帰
				if( models == null || models.length == 0 ){
					return;
				}

				if( !(models[0] instanceof ElementWrapper) ){
					return;
				}

				// オブジェクトフローステートのプレゼンテーションを取得
				IUPresentation pres = ((ElementWrapper) models[0]).getPresentation();
				if( !(pres instanceof IObjectFlowStatePresentation) ){
					return;
				}

				// オブジェクトフローステートを保存
				objectFlowState = (UObjectFlowState) (
					(IObjectFlowStatePresentation) pres ).getModel();
			}

			// The type is cast without a check, so the object flow state's type must be a
			// UClassifierInState.
			UClassifierInState classifier =
				(UClassifierInState) objectFlowState.getType();

			if( classifier.getInStates().isEmpty() ){
				try{
					//トランザクション開始
					doc.beginTransaction();

					// 状態を作成
					SimpleState simpleState = new SimpleState( doc );
					UState state =
						simpleState.createState( "state" );

					// モデル要素へ格納
					EntityStore.prepareChange( state );
					// Both ends of the association are set, each after prepareChange on the entity
					// it modifies.
					state.addInStateInv( classifier );
					EntityStore.prepareChange( classifier );
					classifier.addInState( state );
					simpleState.setName(
						state.getName().getName());
					state.ensureWellFormed();

					//トランザクション終了
					doc.commitTransaction();
				}catch( UMLSemanticsException uexc ){
					ErrorReporter.showError( "uml", uexc.getMessage() );
					doc.abortTransaction();
				}catch( BadTransactionException bexc ){
					ErrorReporter.showException( bexc );
					doc.abortTransaction();
				}catch( Exception exc ){
					doc.abortTransaction();
					// Rethrown after the abort so the outer handler reports it.
					throw exc;
				}
			}
		}catch( Exception exc ){
			ErrorReporter.showException( exc );
		}
	}
}
