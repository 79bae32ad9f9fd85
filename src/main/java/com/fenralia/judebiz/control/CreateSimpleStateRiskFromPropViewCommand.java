/*
 * Variant of the risk command that takes the simple state from the property view instead of the
 * diagram selection.
 */
package com.fenralia.judebiz.control;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;

import unnamed.ModelTab;
import unnamed.ElementTab;

public class CreateSimpleStateRiskFromPropViewCommand extends
		CreateRiskForSimpleStateCommand {


	@Override
	protected USimpleState selectSimpleState(){
		if(simpleState != null){
			return simpleState;
		}
		DiagramView view = AppContext.WindowContext.getCurrentDiagramView();
		if (view != null) {
			view.stopEditing();
		}

		// Diagram editing is stopped first, then the model of any element tab is cast to a simple
		// state. Any other tab gives null, and no risk is added.
		ModelTab modelTab = AppContext.WindowContext.getMainFrame().getSidePane().getPropertyView().getCurrentModelTab();
		if (modelTab instanceof ElementTab) {
			return (USimpleState) modelTab.getModel();
		} else {
			return null;
		}

	}

}
