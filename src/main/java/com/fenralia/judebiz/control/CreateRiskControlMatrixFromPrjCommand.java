/*
 * Creates a risk control matrix for the business selected in the project view, inside one store
 * transaction, and retries when the model raises a semantics exception. The selection is kept in a
 * field on the first pass, so later attempts reuse it. A business that already has a matrix gets
 * an error message, and nothing is created for it. Any other selection, or none, ends the command
 * at once.
 */
package com.fenralia.judebiz.control;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleRiskControlMatrix;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import com.fenralia.judebiz.model.Business;
import com.fenralia.judebiz.model.RiskControlMatrix;

import unnamed.BaseCommand;

/**
 *リスクコントロールマトリックスをプロジェクトビューで作成する。
 */
public class CreateRiskControlMatrixFromPrjCommand extends BaseCommand {

	private UModelElement selectedElement;

	@Override
	public void execute() {
		EntityStore store = AppContext.ProjectContext.getCurrentProject().doc;
		// The test runs before the decrement, so the body runs for retry values 100 down to 1,
		// which gives at most 100 attempts.
		int retry = 100;
		while (retry-- > 0) {
			//プロジェクトビュー上の選択を取得する。
			try {
				if(selectedElement == null){
					selectedElement = AppContext.projectOpener.getSelectedModel();
				}
				if (selectedElement == null) {
					return;
				}
				if(!(selectedElement instanceof Business)){
					return;
				}
				Business selectedBusiness = (Business)selectedElement;
				
				if(selectedBusiness.getRiskControlMatrix() != null){
					ErrorReporter.showError("app", "already_has_rcm.message");
					return;
				}
				
				try {
					store.beginTransaction();

					SimpleRiskControlMatrix simpleRcm = new SimpleRiskControlMatrix(store);
					RiskControlMatrix rcm = simpleRcm.createRiskControlMatrix(selectedBusiness);
					simpleRcm.setName("RiskControlMatrix");
					// 整形性保証
					selectedBusiness.ensureWellFormed();
					rcm.ensureWellFormed();
					// The committing flag is raised only around the commit. It is cleared after
					// the commit and also in the bad-transaction handler.
					AppContext.projectOpener.setCommitting(true);
					store.commitTransaction();
					AppContext.projectOpener.setCommitting(false);
					return;
				} catch (BadTransactionException exception) {
					AppContext.projectOpener.setCommitting(false);
					ErrorReporter.showException(exception);
					store.abortTransaction();
					return;
				} catch (UMLSemanticsException e) {
					// 失敗した場合は再試行する
					store.abortTransaction();
				}
			} catch (Exception exception) {
				ErrorReporter.showException(exception);
			}
		}
	}
}
