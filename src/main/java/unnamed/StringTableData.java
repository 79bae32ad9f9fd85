/*
 * Holds up to four independent lists of string rows plus a name; each list is created on its first
 * add and read back as a new two-dimensional array.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

/**
 * テーブルのデータです。
 *
 */
class StringTableData {
	
	/** 1つ目の行データのリスト */
	List firstRows = null;
	
	/** 2つ目の行データのリスト */
	List secondRows = null;

	/** 3つ目の行データのリスト */
	List thirdRows = null;

	/** 4つ目の行データのリスト */
	List fourthRows = null;
	
	String name = null;

	/**
	 * コンストラクタ。
	 */
	public StringTableData() {
	}
	
	/**
	 * コピーコンストラクタ。
	 * @param source コピー元
	 */
	public StringTableData(StringTableData source) {
		// The lists are duplicated, so later adds show only in one object; the rows are shared.
		this.firstRows = source.firstRows == null ? null : new Vector(source.firstRows);
		this.secondRows = source.secondRows == null ? null : new Vector(source.secondRows);
		this.thirdRows = source.thirdRows == null ? null : new Vector(source.thirdRows);
		this.fourthRows = source.fourthRows == null ? null : new Vector(source.fourthRows);
		this.name = source.name;
	}

	/**
	 * Stores the array itself, not a copy, so later changes to rowdata show through the getter.
	 */
	void addFirstRow(String[] rowdata) {
		if (firstRows == null) {
			firstRows = new Vector();
		}
		firstRows.add(rowdata);
	}

	/**
	 * Returns null, not an empty array, while no row has been added; after two addFirstRow calls
	 * it returns a new length-two array holding those same row arrays.
	 */
	String[][] getFirstRows() {
		if (firstRows == null) {
			return null;
		}
		// The array is sized to the list, so toArray fills and returns it instead of allocating
		// another.
		String strings[][] = new String[firstRows.size()][];
		return (String[][]) firstRows.toArray(strings);
	}


	void addSecondRow(String[] rowdata) {
		if (secondRows == null) {
			secondRows = new Vector();
		}
		secondRows.add(rowdata);
	}

	/**
	 * The second, third and fourth lists follow the same null-until-first-add rule.
	 */
	String[][] getSecondRows() {
		if (secondRows == null) {
			return null;
		}
		String strings[][] = new String[secondRows.size()][];
		return (String[][]) secondRows.toArray(strings);
	}

	void addThirdRow(String[] rowdata) {
		if (thirdRows == null) {
			thirdRows = new Vector();
		}
		thirdRows.add(rowdata);
	}

	String[][] getThirdRows() {
		if (thirdRows == null) {
			return null;
		}
		String strings[][] = new String[thirdRows.size()][];
		return (String[][]) thirdRows.toArray(strings);
	}

	void addFourthRow(String[] rowdata) {
		if (fourthRows == null) {
			fourthRows = new Vector();
		}
		fourthRows.add(rowdata);
	}

	String[][] getFourthRows() {
		if (fourthRows == null) {
			return null;
		}
		String strings[][] = new String[fourthRows.size()][];
		return (String[][]) fourthRows.toArray(strings);
	}
}
