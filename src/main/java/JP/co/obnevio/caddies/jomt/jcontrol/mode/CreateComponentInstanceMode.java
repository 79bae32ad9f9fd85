/*
 * Supplies the component-instance variant of the instance-creation mouse mode. The base
 * CreateInstanceMode calls these hooks to get the mode name, a fresh
 * CreateComponentInstanceCommand and a ComponentInstancePresentation with PresentationDefaults
 * applied. It also calls them to decide which presentation under the cursor may serve as the drop
 * target.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateComponentInstanceCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateInstanceCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.PresentationDefaults;
import JP.co.obnevio.caddies.jomt.jmodel.ComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodePresentation;

/**
 * ComponentInstance を作成するためのモードです。
 */
public class CreateComponentInstanceMode extends CreateInstanceMode {

    /**
     * マウスモードの名前を返します。
     * 
     * @return 名前
     */
    @Override
    protected String getName() {
        return "CreateComponentInstance";
    }

    /**
     * コマンドオブジェクトを生成します。
     * 
     * @return コマンド
     */
    @Override
    protected CreateInstanceCommand createCommand() {
        return new CreateComponentInstanceCommand();
    }

    /**
     * 作成するプレゼンテーションを返します。
     * 
     * @return プレゼンテーション
     */
    @Override
    protected ILabelPresentation createPresentation() {
    	ComponentInstancePresentation cip = new ComponentInstancePresentation();
        // Defaults are applied before returning, so the caller receives a figure already
        // configured by PresentationDefaults rather than a bare instance.
        PresentationDefaults.setDefaults(cip);
        return cip;
    }

	/**
	 * ターゲットとなるプレゼンテーションかを判断します
	 * @return
	 * targetがINodePresentation、INodeInstancePresentation
	 * またはIComponentInstancePresentationの場合true
	 */
	@Override
	protected boolean isTargetable(IJomtPresentation target) {
		// Nodes, node instances and other component instances qualify as targets. Anything else
		// returns false, including null, because instanceof is false for null.
		if (target instanceof INodePresentation
				|| target instanceof INodeInstancePresentation
				|| target instanceof IComponentInstancePresentation) {
			return true;
		}
		return false;
	}
}
