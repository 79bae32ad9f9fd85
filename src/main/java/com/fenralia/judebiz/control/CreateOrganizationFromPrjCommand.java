/*
 * Creates an organization in one store transaction, names it, and checks that it is well formed.
 * It goes into the package selected in the project view; if the selection is not a package, or
 * nothing is selected, it goes into the project's root model. A transaction error is shown as an
 * exception and a broken rule as a "uml" bundle message, each after or before aborting the
 * transaction.
 */
package com.fenralia.judebiz.control;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ProjectModel;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOrganization;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import com.fenralia.judebiz.model.Organization;

import unnamed.BaseCommand;

/** Creates an organization in the package selected in the project view, else in the project's model. */
public class CreateOrganizationFromPrjCommand extends BaseCommand {

	@Override
	public void execute() {
		EntityStore store = AppContext.ProjectContext.getCurrentProject().doc;
		UModelElement selected = AppContext.projectOpener.getSelectedModel();
		try {
			store.beginTransaction();
			SimpleOrganization simpleOrganization = new SimpleOrganization(store);
			// instanceof is false for null, so an empty selection also falls back to the root
			// model.
			Organization organization = simpleOrganization.createOrganization(
				selected instanceof UPackage ? (UPackage) selected : ProjectModel.getRootModel());
			// The counter is shared with the business and employee commands; at 5 this gives
			// organization5 and then 6.
			simpleOrganization.setName("organization" + AppContext.ProjectContext.getCurrentProject().packageNum++);
			// A rule breach here jumps past the commit to the abort.
			organization.ensureWellFormed();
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
