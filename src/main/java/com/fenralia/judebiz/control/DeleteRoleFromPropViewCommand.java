/*
 * Removes the role shown in the property view's business role tab, through its simple UML wrapper,
 * inside one store transaction. The role is the tab's target model, not the business that the
 * create command reads from the same tab type. A bad transaction is reported and aborted, and
 * other exceptions are reported by the outer handler.
 */
package com.fenralia.judebiz.control;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleRole;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import com.fenralia.judebiz.model.Role;

import unnamed.BaseCommand;
import unnamed.ModelTab;
import unnamed.BusinessRoleTab;

/**
 *ロールをプロパティビューで削除する。
 */
public class DeleteRoleFromPropViewCommand extends BaseCommand {

	private Role role;

	@Override
	public void execute() {
		EntityStore store = AppContext.ProjectContext.getCurrentProject().doc;
		try {
			// The role is read again from the property view on every run, after diagram editing is
			// stopped. Null means no business role tab is showing, and nothing is removed.
			role = findRole();
			if (role != null) {
				try {
					store.beginTransaction();
					((SimpleRole)SimpleUmlUtil.getSimpleUml(role)).remove();
					store.commitTransaction();
				} catch (BadTransactionException exception) {
					ErrorReporter.showException(exception);
					store.abortTransaction();
				}
			}
		} catch (Exception exception) {
			ErrorReporter.showException(exception);
		}
	}

	/**
	 *削除するロールを取得する。
	 * @return 存在しない場合nullを返す。
	 */
	private Role findRole(){
		DiagramView view = AppContext.WindowContext.getCurrentDiagramView();
		if (view != null) {
			view.stopEditing();
		}

		ModelTab modelTab = AppContext.WindowContext.getMainFrame().getSidePane().getPropertyView().getCurrentModelTab();
		if (modelTab instanceof BusinessRoleTab) {
			return (Role) ((BusinessRoleTab) modelTab).getTargetModel();
		} else {
			return null;
		}
	}

}
