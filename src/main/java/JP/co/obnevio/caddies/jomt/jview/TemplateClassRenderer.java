/*
 * Draws each entry of the template class list as one label. The text is the entry's own string
 * form, followed by " - " and its namespace path joined with dots. The namespace is added only
 * when the entry resolves to a model element that has a namespace other than the current model.
 * The label is reused for every cell, so each call sets its colours and text again.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.util.TypeExpression;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

/**
 * テンプレートクラス一覧表示クラス。<br>
 */
public class TemplateClassRenderer
		extends JLabel
		implements ListCellRenderer {

	/**
	 * @param owner
	 *            the owner
	 */
	public TemplateClassRenderer(TemplateClassDialog owner) {
		super();
		this.owner = owner;
		// Opaque so the selection background set below is actually painted.
		setOpaque(true);
		setVerticalAlignment(SwingConstants.CENTER);
	}

	/*
	 * (非 Javadoc)
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList,
	 *      java.lang.Object, int, boolean, boolean)
	 */
	public Component getListCellRendererComponent(
			JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// Colours are set on every call because the one label is shared by all cells.
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		setText(describe(value));
		return this;
	}

	/**
	 * クラスの情報を文字列として返す<br>
	 * 表記：クラス名 - ネームスペース
	 *
	 * @param value
	 *            ノードオブジェクト
	 * @return クラスの文字列表記
	 */
	private String describe(Object value) {
		// A null entry shows as an empty cell rather than failing.
		if (value == null) {
			return "";
		}
		String result = value.toString();
		UModelElement element = resolveElement(value);
		if (element != null) {
			UModelElement namespace = element.getNamespace();
			// Leaves out the namespace for elements at the top of the current model; for example,
			// class Foo in a namespace whose path is a.b shows as "Foo - a.b".
			if (namespace != null && // ネームスペースがある
					namespace != DefaultModelProvider.getCurrentModel()) {
				String namespaceDisplay = namespace.getFullNameWithoutRoot(".");
				result += " - " + namespaceDisplay;
			}
		}
		return result;
	}

	/**
	 * ノードオブジェクトからモデル要素を返す。<br>
	 *
	 * @param value
	 *            ノードオブジェクト
	 * @return モデル要素
	 */
	private UModelElement resolveElement(Object value) {
		UModelElement element = null;
		// A type expression is shown by its classifier's namespace; any other kind of value gives
		// null here and is shown by toString alone.
		if (value instanceof TypeExpression) {
			element =
					((TypeExpression) value).getClassifier();
		} else if (value instanceof UModelElement) {
			element = (UModelElement) value;
		}
		return element;
	}

	/** オーナークラス */
	final TemplateClassDialog owner;
}
