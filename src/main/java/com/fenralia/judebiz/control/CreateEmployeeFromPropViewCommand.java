/*
 * Creates an employee only when the property view shows the project's employee tab; otherwise it
 * does nothing. In one store transaction it creates the employee in that tab's namespace, names
 * it, and checks that it is well formed. Transaction errors are shown as exceptions, and rule
 * breaches as "uml" bundle messages, with the transaction aborted in both cases.
 */
package com.fenralia.judebiz.control;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleEmployee;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import com.fenralia.judebiz.model.Employee;

import unnamed.BaseCommand;
import unnamed.ModelTab;
import unnamed.ProjectEmployeeTab;

/** Creates an employee in the model shown by the property view's employee tab. */
public class CreateEmployeeFromPropViewCommand extends BaseCommand {

	@Override
	public void execute() {
		EntityStore store = AppContext.ProjectContext.getCurrentProject().doc;
		ModelTab modelTab = AppContext.WindowContext.getMainFrame().getSidePane().getPropertyView().getCurrentModelTab();
		// The tab's model is cast to UNamespace below, so no other kind of tab may go on.
		if (!(modelTab instanceof ProjectEmployeeTab)) {
			return;
		}
		try {
			store.beginTransaction();
			SimpleEmployee simpleEmployee = new SimpleEmployee(store);
			Employee employee = simpleEmployee.createEmployee((UNamespace) modelTab.getModel());
			// The name takes the current counter, and the counter then goes up: a counter of 7
			// gives employee7 and leaves 8.
			simpleEmployee.setName("employee" + AppContext.ProjectContext.getCurrentProject().packageNum++);
			// Throwing here leaves the transaction uncommitted; the catch aborts it, so the
			// employee is not kept.
			employee.ensureWellFormed();
			store.commitTransaction();
		} catch (BadTransactionException exception) {
			ErrorReporter.showException(exception);
			store.abortTransaction();
		} catch (UMLSemanticsException exception) {
			store.abortTransaction();
			ErrorReporter.showError("uml", exception.getMessage());
		}
	}
}
