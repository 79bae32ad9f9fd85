/*
 * Pairs a property name with its value; toString returns only the value, so a list or combo box
 * that shows this item displays the value, not the name.
 */
package JP.co.obnevio.caddies.jomt.jview;

/**
 * 項目名と値を格納するためのオブジェクト。<br>
 * ここでは、プロパティの以下の情報を管理する。<br>
 * ・プロパティ項目名<br>
 * ・プロパティの値<br>
 */
public class NameValueItem {
	private String name;
	private String value;
	final SystemPropertyPanel owner;

	protected NameValueItem(SystemPropertyPanel owner, String name, String value) {
		this.owner = owner;
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return this.name;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * Returns null when the value is null.
	 */
	public String toString() {
		return value;
	}
}
