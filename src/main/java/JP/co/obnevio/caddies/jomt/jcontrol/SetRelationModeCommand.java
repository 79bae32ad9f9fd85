/*
 * Sets the mode through the base command, then redispatches the recorded mouse press to the
 * pressed node's component and clears the recorded state. Without both a recorded node and a
 * recorded event it does nothing.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jutil.MouseEventUtil;
import JP.co.obnevio.caddies.jomt.jutil.ButtonPressState;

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
		NodeElement node = ButtonPressState.getPressedNode();
		MouseEvent evt = ButtonPressState.getPressedEvent();
		if (node == null || evt == null) {
			return;
		}
		super.execute();
		MouseEventUtil.redispatch(evt, node.getComponent());
		ButtonPressState.clear();
	}
}
