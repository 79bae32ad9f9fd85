package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jutil.MouseEventUtil;
import JP.co.obnevio.caddies.jomt.jutil.RelationModeContext;

import java.awt.event.MouseEvent;

import unnamed.NodeElement;

/**
 * 記憶されたノードとマウスイベントに対してモードを設定する。
 * 
 *
 */
public class SetRelationModeCommand extends SetModeCommand {

	/**
	 * コマンドを実行する。<p>
	 * 
	 */
	@Override
	public void execute() {
		NodeElement node = RelationModeContext.getNode();
		MouseEvent evt = RelationModeContext.getMouseEvent();
		// Both a stored node and a stored event are required, otherwise nothing happens.
		if (node == null || evt == null) {
			return;
		}
		super.execute();
		// The stored event is re-sent to the node's component after the mode is set, so it is
		// handled under the new mode.
		MouseEventUtil.redispatch(evt, node.getComponent());
		// Clearing the stored node and event keeps the same event from being replayed.
		RelationModeContext.clear();
	}
}
