/*
 * Opens the new property view for stereotype icon settings, with the current project style model
 * as the default element and icon type 2.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * ステレオタイプのアイコン設定のプロパティビューを開く。
 * 
 *
 */
public class SetStereotypeIconCommand extends OpenNewPropertyViewCommand {

	/**
	 * 
	 * @return　プロジェクト・スタイル・モデル
	 */
	@Override
	protected UModelElement getDefaultElement() {
		return DefaultModelProvider.getCurrentModel();
	}
	
	/**
	 * アイコン種別を返す。<p>
	 * 
	 * @return アイコン種別（２）
	 */
	@Override
	protected int getIconType() {
		return 2;
	}
}
