/*
 * When the property view shows the project's employee tab with a target, selects that employee in
 * the project tree. For any other tab, or when there is no target, nothing happens.
 */
package com.fenralia.judebiz.control;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ProjectView;

import unnamed.BaseCommand;
import unnamed.ProjectEmployeeTab;

/** Shows the employee selected in the project's employee tab in the property view. */
public class OpenEmployeePropertyViewCommand extends BaseCommand {

	@Override
	public void execute() {
		ProjectView side = AppContext.WindowContext.getMainFrame().getSidePane();
		if (side.getPropertyView().getCurrentModelTab() instanceof ProjectEmployeeTab) {
			ProjectEmployeeTab tab = (ProjectEmployeeTab) side.getPropertyView().getCurrentModelTab();
			// Nothing is selected while the tab has no target.
			if (tab.getTargetModel() != null) {
				side.getProjectTreePart().select(tab.getTargetModel());
			}
		}
	}
}
