/*
 * Removes the risk shown in the property view's element tab, through its simple UML wrapper,
 * inside one store transaction. The same tab type gives a simple state to the property-view create
 * command, while here its target model is taken as the risk. A bad transaction is reported and
 * aborted, and other exceptions are reported by the outer handler.
 */
package com.fenralia.judebiz.control;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleRisk;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import com.fenralia.judebiz.model.Risk;

import unnamed.BaseCommand;
import unnamed.ModelTab;
import unnamed.ElementTab;

/**
 *リスクをプロパティビューで削除する。
 */
public class DeleteSimpleStateRiskFromPropViewCommand extends BaseCommand {

	private Risk risk;

	@Override
	public void execute() {
		EntityStore store = AppContext.ProjectContext.getCurrentProject().doc;
		try {
			// The risk is read again on every run. When no element tab is showing, the result is
			// null and the store is left untouched.
			risk = findRisk();
			if (risk != null) {
				try {
					store.beginTransaction();
					((SimpleRisk)SimpleUmlUtil.getSimpleUml(risk)).remove();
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
	 *削除するリスクを取得する。
	 * @return 存在しない場合nullを返す。
	 */
	private Risk findRisk(){
		DiagramView view = AppContext.WindowContext.getCurrentDiagramView();
		if (view != null) {
			view.stopEditing();
		}

		ModelTab modelTab = AppContext.WindowContext.getMainFrame().getSidePane().getPropertyView().getCurrentModelTab();
		if (modelTab instanceof ElementTab) {
			return (Risk) ((ElementTab) modelTab).getTargetModel();
		} else {
			return null;
		}
	}

}
