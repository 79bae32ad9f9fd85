/*
 * When the property view shows an organization's business tab that has a target, selects that
 * business in the project tree. For any other tab, or when the tab has no target, it does nothing.
 */
package com.fenralia.judebiz.control;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ProjectView;

import unnamed.BaseCommand;
import unnamed.OrganizationBusinessTab;

/** Shows the business selected in the organization's business tab in the property view. */
public class OpenBusinessPropertyViewCommand extends BaseCommand {

	@Override
	public void execute() {
		ProjectView side = AppContext.WindowContext.getMainFrame().getSidePane();
		if (side.getPropertyView().getCurrentModelTab() instanceof OrganizationBusinessTab) {
			OrganizationBusinessTab tab = (OrganizationBusinessTab) side.getPropertyView().getCurrentModelTab();
			// A null target means there is nothing to select.
			if (tab.getTargetModel() != null) {
				side.getProjectTreePart().select(tab.getTargetModel());
			}
		}
	}
}
