/*
 * Removes the employee shown in the property view's project employee tab, through its simple UML
 * wrapper, inside one store transaction. Editing on the current diagram is stopped first. Any
 * other tab yields null, and nothing is removed. A bad transaction is reported and aborted, and
 * other exceptions are reported by the outer handler.
 */
package com.fenralia.judebiz.control;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleEmployee;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import com.fenralia.judebiz.model.Employee;

import unnamed.BaseCommand;
import unnamed.ModelTab;
import unnamed.ProjectEmployeeTab;

/**
 *従業員をプロパティビューで削除する。
 */
public class DeleteEmployeeFromPropViewCommand extends BaseCommand {

	@Override
	public void execute() {
		EntityStore store = AppContext.ProjectContext.getCurrentProject().doc;
		try {
			// The lookup reads only the property view, and a null result skips the transaction
			// entirely.
			Employee employee = findEmployee(store);
			if (employee != null) {
				try {
					store.beginTransaction();
					((SimpleEmployee)SimpleUmlUtil.getSimpleUml(employee)).remove();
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
	 *削除する従業員を取得する。
	 * @return 存在しない場合nullを返す。
	 */
	private Employee findEmployee(EntityStore store){
		DiagramView view = AppContext.WindowContext.getCurrentDiagramView();
		if (view != null) {
			view.stopEditing();
		}

		ModelTab modelTab = AppContext.WindowContext.getMainFrame().getSidePane().getPropertyView().getCurrentModelTab();
		if (modelTab instanceof ProjectEmployeeTab) {
			return  (Employee) ((ProjectEmployeeTab)modelTab).getTargetModel();
		} else {
			return null;
		}
	}
}
