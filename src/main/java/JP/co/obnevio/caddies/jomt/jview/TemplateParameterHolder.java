package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameter;

import java.util.Iterator;

/**
 * テンプレートパラメタホルダ。<br>
 *
 */
public interface TemplateParameterHolder {

	/**
	 * テンプレートパラメータ列挙子を返す。<br>
	 *
	 * @return テンプレートパラメータ列挙子
	 */
	@SuppressWarnings("unchecked")
	Iterator iterator();

	/**
	 * テンプレートパラメータを追加する。<br>
	 *
	 * @param parameter
	 *            追加するテンプレートパラメータ
	 */
	void addParameter(UTemplateParameter parameter);
}
