/*
 * Plain mutable holder for a text, a value array and a counter, which reset clears together.
 */
package unnamed;

/**
 * テキスト、値の配列、カウンタの状態を持ちます。
 * 
 */
class TextValueState {

	/**
	 * テキストです。
	 */
	String text = null;

	/**
	 * 値の配列です。
	 */
	String[] values = null;

	/**
	 * カウンタです。
	 */
	int count = 0;

	/**
	 * 状態をリセットします。
	 */
	public void reset() {
		text = null;
		values = null;
		count = 0;
	}
}
