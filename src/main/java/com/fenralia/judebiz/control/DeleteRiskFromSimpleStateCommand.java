/*
 * Deletes one risk from a simple state inside one store transaction. The state comes from the
 * first selected presentation on the current diagram unless the field already holds one. The risk
 * is chosen by a digit at the end of the argument string. A bad transaction is reported and
 * aborted, and a semantics exception is aborted with its message shown.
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

import com.fenralia.judebiz.model.Risk;

import java.util.List;

import unnamed.BaseCommand;

/**
 * シンプルステートからリスクを削除します。
 */
public class DeleteRiskFromSimpleStateCommand extends BaseCommand {

	private USimpleState simpleState;
	/**
	 * Must be set before execute. A null value, or a string whose last character is not a digit,
	 * makes parsing throw, and the outer handler reports it.
	 */
	private String argumentString = null;


    @Override
	public void setArgumentString(String argumentString) {
        this.argumentString = argumentString;
    }

	@Override
	public void execute() {
		EntityStore store = AppContext.ProjectContext.getCurrentProject().doc;
		
		try {
			if (simpleState == null) {
				simpleState = this.findSimpleState();
			}

			if (simpleState == null) {
				return;
			}

			List<Risk> risks = SimpleRisk.getRisksFromSimpleState(simpleState);
			// A state without risks ends the command before the argument is parsed.
			if(risks.size() == 0){
				return;
			}
			// 引数文字列の末尾の数字が削除するリスクの番号
			int targetRiskIndex = Integer.parseInt(this.argumentString.substring(
	                this.argumentString.length() - 1));
			// Only one digit is read, so only indexes 0 to 9 can be reached. With the argument
			// "remove3", the index is 3 and risks.get(3) is removed. An index at or past the list
			// size throws and is reported.
			Risk targetRisk = risks.get(targetRiskIndex);
			try {
				store.beginTransaction();

				SimpleRisk simpleRisk = new SimpleRisk(store, targetRisk);
				
				simpleRisk.remove();
				store.commitTransaction();
			} catch (BadTransactionException exception) {
				ErrorReporter.showException(exception);
				store.abortTransaction();
				return;
			} catch (UMLSemanticsException e) {
				store.abortTransaction();
				ErrorReporter.showError("uml", e.getMessage());
			}
		} catch (Exception exception) {
			ErrorReporter.showException(exception);
		}
		
	}
	
	public USimpleState findSimpleState() {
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
