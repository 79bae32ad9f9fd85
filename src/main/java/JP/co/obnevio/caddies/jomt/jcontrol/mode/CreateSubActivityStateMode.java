/*
 * Creates subactivity states when the left button is released. It works like its parent, except
 * that in an activity diagram it refuses points that ActivityDiagramRules rejects, and the command
 * gets no target state.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.view.swing.MouseButtons;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateSubactivityStateFromDgmCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ActivityDiagramRules;
import JP.co.obnevio.caddies.jomt.jviewElement.InlineEditor;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;

import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

/**
 * サブアクティビティステートを作成するモード。
 *
 */
public class CreateSubActivityStateMode extends CreateSubmachineStateMode {

	@Override
	public void mouseReleased(MouseEvent e) {
		// Only left-button releases create anything.
		if (!MouseButtons.isLeftButton(e)) {
			return;
		}

		// 編集中のテキストを確定
		InlineEditor editor = diagramView.getInlineEditor();

		if (editor != null) {
			commitInlineEdit(e, editor);
			editor.setEditing(false);
			hitTester.refreshAfterEdit();
		}

		hitTester.prepareCreation();

		// 座標を取得
		double x = coordinateConverter.toModelX(e.getX());
		double y = coordinateConverter.toModelY(e.getY());
		Pnt2d pnt = new Pnt2d(x, y);

		UStateChartDiagram diagram =
			(UStateChartDiagram) diagramView.getDiagram();

		// Activity Diagramで配置できない位置の場合は処理を抜ける
		if (diagram instanceof UActivityDiagram
			&& !ActivityDiagramRules.canPlaceAt(pnt, (UActivityDiagram) diagram)) {
			// The release is dropped without being consumed.
			return;
		}

		// コマンドを作成
		Set nestedStates = new HashSet();
		// The new state starts with one nested action state.
		nestedStates.add(new UActionStateImp());

		CreateSubactivityStateFromDgmCommand c =
			new CreateSubactivityStateFromDgmCommand();
		c.setNestedStates(nestedStates);
		c.setDiagram(diagram);
		// A copy of the point is passed, so the command does not share pnt.
		c.setLocation(new Pnt2d(pnt.getX(), pnt.getY()));
		c.setShiftDown(e.isShiftDown());

		// 作成
		commitElementInsertion(c, "CreateSubactivityStateFromDgm", null, e);

		// Shift resets hover and transition state after the creation.
		if (e.isShiftDown()) {
			resetState();
		}
		e.consume();
	}
}
