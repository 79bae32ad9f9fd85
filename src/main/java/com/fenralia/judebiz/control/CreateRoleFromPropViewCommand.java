/*
 * Creates a role under the business shown in the property view's role tab, inside one store
 * transaction. The role is named from the project-wide counter. Both the business and the new role
 * are made well formed before the commit. A bad transaction or semantics exception aborts the
 * transaction and is reported.
 */
package com.fenralia.judebiz.control;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleRole;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import com.fenralia.judebiz.model.Business;
import com.fenralia.judebiz.model.Role;

import unnamed.BaseCommand;
import unnamed.ModelTab;
import unnamed.BusinessRoleTab;

/**
 *ロールをプロパティビューから作成する。
 */
public class CreateRoleFromPropViewCommand extends BaseCommand {

	private Business business;
	
	@Override
	public void execute() {
		EntityStore store = AppContext.ProjectContext.getCurrentProject().doc;
		try {
			// The result is stored in the field, and findBusiness returns that field whenever it
			// is set. Once a business is found, later runs reuse it instead of reading the
			// property view again.
			business = findBusiness();
			if (business != null) {
				try {
					store.beginTransaction();

					SimpleRole simpleRole = new SimpleRole(store);
					Role role = simpleRole.createRole(business);
					simpleRole.setName("role"+ AppContext.ProjectContext.getCurrentProject().packageNum++);
					// 整形性保証
					business.ensureWellFormed();
					role.ensureWellFormed();
					store.commitTransaction();
				} catch (BadTransactionException | UMLSemanticsException exception) {
					ErrorReporter.showException(exception);
					store.abortTransaction();
				}
			}
		} catch (Exception exception) {
			ErrorReporter.showException(exception);
		}
	}

	/**
	 *ロール追加先のBusiness要素を取得する
	 * @return 存在しない場合nullを返す。
	 */
	private Business findBusiness(){
		if(business != null){
			return business;
		}
		DiagramView view = AppContext.WindowContext.getCurrentDiagramView();
		if (view != null) {
			// Editing on the open diagram is stopped before the property tab is read.
			view.stopEditing();
		}

		ModelTab modelTab = AppContext.WindowContext.getMainFrame().getSidePane().getPropertyView().getCurrentModelTab();
		if (modelTab instanceof BusinessRoleTab) {
			return (Business) modelTab.getModel();
		} else {
			return null;
		}
	}
}
