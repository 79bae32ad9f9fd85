/*
 * Removes the business shown in the property view's organization business tab, through its simple
 * UML wrapper, inside one store transaction. A bad transaction is reported and aborted, and other
 * exceptions are reported by the outer handler. No tab, or a tab of another type, means nothing
 * happens.
 */
package com.fenralia.judebiz.control;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleBusiness;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import com.fenralia.judebiz.model.Business;

import unnamed.BaseCommand;
import unnamed.ModelTab;
import unnamed.OrganizationBusinessTab;

/**
 *ビジネスをプロジェクトビューで削除する。
 */
public class DeleteBusinessFromPropViewCommand extends BaseCommand {

	private Business business;

	@Override
	public void execute() {
		EntityStore store = AppContext.ProjectContext.getCurrentProject().doc;
		try {
			// Unlike the create command, this field is overwritten on every run, so each deletion
			// reads the current tab.
			business = findBusiness();
			if (business != null) {
				try {
					store.beginTransaction();
					((SimpleBusiness)SimpleUmlUtil.getSimpleUml(business)).remove();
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
	 *削除するビジネス要素を取得する。
	 * @return 存在しない場合nullを返す。
	 */
	private Business findBusiness(){
		DiagramView view = AppContext.WindowContext.getCurrentDiagramView();
		if (view != null) {
			view.stopEditing();
		}

		ModelTab modelTab = AppContext.WindowContext.getMainFrame().getSidePane().getPropertyView().getCurrentModelTab();
		// The business comes from the tab's target model rather than its model.
		if (modelTab instanceof OrganizationBusinessTab){
			return  (Business) ((OrganizationBusinessTab)modelTab).getTargetModel();
		} else {
			return null;
		}
	}
}
