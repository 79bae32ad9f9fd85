/*
 * Stores the frame controller's return-message automatic mode in the preferences, but only when
 * the current diagram view shows a sequence diagram. With no window context, no view, or another
 * diagram type, nothing is written.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;

import unnamed.BaseCommand;

/**
 * 戻りメッセージ自動作成モードを切り替える。<p>
 * 
 *
 */
public class SetReturnMessageAutomaticModeCommand extends BaseCommand {

	/**
	 * コマンドを実行する。<p>
	 * 
	 * <OL>
	 *  <LI>シーケンス図が表示されていれば、戻りメッセージ自動作成モードの選択状態をプロパティに保存する。</LI>
	 * </OL>
	 * 
	 */
	@Override
	public void execute() {
		if (AppContext.WindowContext == null) {
			return;
		}
		DiagramView diagram = AppContext.WindowContext.getCurrentDiagramView();
		if (diagram != null && diagram.getDiagram() instanceof USequenceDiagram) {
			AppContext.preferences.setBoolean("uml.sequence_diagram.return_message_automatic_mode.selected", 
					AppContext.frameController.isReturnMessageAutomaticMode());
		}
	}
}
