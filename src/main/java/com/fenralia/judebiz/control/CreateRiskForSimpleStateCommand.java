/*
 * Adds a new risk to a simple state inside one store transaction. The state is taken from the
 * first selected presentation on the current diagram unless the field already holds one.
 * Subclasses can change where the state comes from by overriding the selection method.
 */
package com.fenralia.judebiz.control;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ISimpleStatePresentation;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleRisk;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.BaseCommand;

/**
 * 選択したシンプルステートにリスクを追加する。
 */
public class CreateRiskForSimpleStateCommand extends BaseCommand {

	protected USimpleState simpleState;

	@Override
	public void execute() {

		EntityStore store = AppContext.ProjectContext.getCurrentProject().doc;

		try {
			if (simpleState == null) {
				simpleState = this.selectSimpleState();
			}

			if (simpleState == null) {
				return;
			}

			try {
				store.beginTransaction();

				SimpleRisk simpleRisk = new SimpleRisk(store);
				
				// The post-increment names the risk with the project's current counter and then
				// advances it. With packageNum at 5, the risk is named "risk5" and the counter
				// becomes 6.
				simpleRisk.createRisk("risk"+ AppContext.ProjectContext.getCurrentProject().packageNum++, simpleState);
				store.commitTransaction();
			} catch (BadTransactionException exception) {
				ErrorReporter.showException(exception);
				store.abortTransaction();
				return;
			} catch (UMLSemanticsException e) {
				store.abortTransaction();
			}
		} catch (Exception exception) {
			ErrorReporter.showException(exception);
		}

	}

	/**
	 * Only the first selected presentation is checked. An empty or null selection, or one led by
	 * something other than a simple state, yields null, and execute then returns.
	 */
	protected USimpleState selectSimpleState() {
		UPresentation[] presentations = AppContext.WindowContext.getCurrentDiagramView().getSelectedPresentations();
		if (presentations == null || presentations.length == 0) {
			return null;
		}
		if (!(presentations[0] instanceof ISimpleStatePresentation)) {
			return null;
		}
		return (USimpleState) presentations[0].getModel();
	}
}
