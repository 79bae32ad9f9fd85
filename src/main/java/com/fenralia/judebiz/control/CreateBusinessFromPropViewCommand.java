/*
 * Creates a business only when the property view shows an organization's business tab; otherwise
 * it does nothing. In one store transaction it creates the business under the tab's organization,
 * names it, and checks that it is well formed. A transaction failure is shown as an exception, and
 * a broken metamodel rule is shown as a message of the "uml" bundle; either way the transaction is
 * aborted.
 */
package com.fenralia.judebiz.control;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleBusiness;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import com.fenralia.judebiz.model.Business;
import com.fenralia.judebiz.model.Organization;

import unnamed.BaseCommand;
import unnamed.ModelTab;
import unnamed.OrganizationBusinessTab;

/** Creates a business in the organization of the property view's business tab. */
public class CreateBusinessFromPropViewCommand extends BaseCommand {

	@Override
	public void execute() {
		EntityStore store = AppContext.ProjectContext.getCurrentProject().doc;
		ModelTab modelTab = AppContext.WindowContext.getMainFrame().getSidePane().getPropertyView().getCurrentModelTab();
		// The tab's model is cast to Organization below, so only this kind of tab is accepted.
		if (!(modelTab instanceof OrganizationBusinessTab)) {
			return;
		}
		try {
			store.beginTransaction();
			SimpleBusiness simpleBusiness = new SimpleBusiness(store);
			Business business = simpleBusiness.createBusiness((Organization) modelTab.getModel());
			// packageNum is read and then incremented: with the counter at 3 the name is business3
			// and the counter becomes 4. The employee and organization commands use the same
			// counter.
			simpleBusiness.setName("business" + AppContext.ProjectContext.getCurrentProject().packageNum++);
			// A UMLSemanticsException here skips the commit, so the abort below drops the new
			// business.
			business.ensureWellFormed();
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
