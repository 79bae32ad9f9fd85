package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyleUtil;
import JP.co.obnevio.caddies.jomt.jmodel.StyleHolder;

/**
 * 角丸の設定処理を行う。
 * 
 *
 */
public class SetRectTypeCommand extends SetStyleValueCommand {

	/**
	 * 指定されたプレゼンテーションの矩形タイプが、指定された設定値と一致するかを判定する。<p>
	 * 
	 * @param target　判定対象の StyleHolder　
	 * @param key　判定する設定キー
	 * @param value　設定する値
	 * @return 値が一致すれば true
	 */
	@Override
	protected boolean hasStyleValue(StyleHolder target, String key, String value) {

		// Null-safe equality: two nulls count as a match.
		String rectType = PresentationStyleUtil.getRectType(target);
		if ((value != null && value.equals(rectType)) || (value == null && rectType == null)) {
			return true;
		} else {
			return false;
		}
	}

	/** 
	 * 設定するスタイルキーを取得する。<p>
	 * 
	 * @return スタイルキー
	 */
	@Override
	protected String getStyleKey() {
		return "rect.type";
	}

	/**
	 * 値を設定する既定のデフォルト値を取得する。<p>
	 * デフォルト値は設定しない<p>
	 * 
	 * @return 設定する既定のデフォルト値
	 */
	@Override
	protected String getDefaultValue() {
		// デフォルト値は設定しない
		return null;
	}

	/**
	 * 矩形タイプが適用可能なプレゼンテーションであるかを判定する。<p>
	 * 矩形タイプが楕円のものには適用できない。<p>
	 * 
	 * @param target　判定対象の StyleHolder　
	 * @param key　判定する設定キー
	 * @return 適用可能であれば true
	 */
	@Override
	public boolean isTargetPresentation(StyleHolder target, String key) {
		// Oval shapes take no rounded-corner setting.
		if ("oval".equals(PresentationStyleUtil.getRectType(target))) {
			return false;
		}
		return super.isTargetPresentation(target, key);
	}

	/**
	 * 指定された矩形タイプの値が有効かを判定する。<p>
	 * 角丸と null は有効<br>
	 * 
	 * @param value　矩形タイプ
	 * @return 値が有効であれば true
	 */
	@Override
	public boolean isValidArgument(String value) {
		// Only "round" and null are accepted, so "oval" cannot be set through this command.
		return "round".equals(value)
				|| value == null;
	}
}
