/*
 * Creates submachine states when the left button is released, at the cursor in the statechart
 * diagram. The command takes the composite state found by the last hover update and a nested-state
 * set holding one new action state. It is committed through commitElementInsertion, so it can be
 * inserted into a transition under the cursor. Drags act as moves, and typed keys are consumed.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.view.swing.MouseButtons;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateSubmachineStateFromDgmCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IStateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jviewElement.InlineEditor;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

/**
 * サブマシンステートを作成するモード。
 *
 */
public class CreateSubmachineStateMode extends CreateStateVertexMode {

	@Override
	public void mouseReleased(MouseEvent e) {
		if (!MouseButtons.isLeftButton(e)) {
			return;
		}

		InlineEditor editor = diagramView.getInlineEditor();

		if (editor != null) {
			commitInlineEdit(e, editor);
			editor.setEditing(false);
			hitTester.refreshAfterEdit();
		}

		// Creation is prepared only after any inline edit has been committed.
		hitTester.prepareCreation();

		// 座標を取得
		double x = coordinateConverter.toModelX(e.getX());
		double y = coordinateConverter.toModelY(e.getY());
		Pnt2d pnt = new Pnt2d(x, y);

		UStateChartDiagram diagram =
			(UStateChartDiagram) diagramView.getDiagram();

		Set nestedStates = new HashSet();
		// The new state starts with one nested action state.
		nestedStates.add(new UActionStateImp());

		// コマンドを作成
		CreateSubmachineStateFromDgmCommand c =
			new CreateSubmachineStateFromDgmCommand();
		// Hover tracking in mouseMoved set this, so it reflects the last move rather than the
		// release point.
		c.setTargetState(targetCompositeState);
		c.setNestedStates(nestedStates);
		c.setDiagram(diagram);
		c.setLocation(new Pnt2d(pnt.getX(), pnt.getY()));
		c.setShiftDown(e.isShiftDown());

		// No presentation is passed, so an insertion into a transition carries no presentations.
		commitElementInsertion(c, "CreateSubmachineStateFromDgm", null, e);

		// Shift resets hover and transition state for the next creation.
		if (e.isShiftDown()) {
			resetState();
		}
		e.consume();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (MouseButtons.isRightButton(e)) {
			return;
		}
		// Drags reuse move handling so hover frames and transition detection stay current.
		mouseMoved(e);
	}

	@Override
	public void keyTyped(KeyEvent e) {
		e.consume();
	}

	@Override
	protected IStateVertexPresentation createPresentation() {
		// Returns null, so vertexPresentation stays null and the transition tool gets null for it.
		return null;
	}
}
