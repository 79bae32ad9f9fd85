/*
 * Builds a four-column table that lets the user choose which named items to convert and to what
 * type. For each name it makes a row: a check box that starts ticked, the name, its original type,
 * and a target type. The target type is empty when the original type is convertible and is the
 * default type when it is not. The target-type column is also copied into the inherited
 * convertTypes array by index, so the table and that array stay aligned. Column widths are fixed
 * once the inherited table exists.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.util.List;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Judeモデルへ変換するためのテーブルモデル。
 *
 */
public class ConvertTableModel extends TableModelBase{

    @SuppressWarnings("unchecked")
	public ConvertTableModel(List selectedList) {
    	super(selectedList);
    }

	@Override
	protected String[] getColumnNames() {
		// The order here is the column order createRows fills: check, name, original type, target
		// type.
		return new String[]{checkColumn,nameColumn,typeColumn,convertTypeColumn};
	}

	/**
	 * The argument sets the length of each row array; four cells are written per row, so it must
	 * be at least 4.
	 */
	@Override
	protected Object[][] createRows(int row) {
		String defaultType = getDefaultType();	//デフォルト型
		Object[][] rows = null;
		if(nameList != null){
			// typeList and convertTypes are read with the same index as nameList, so both must
			// hold at least nameList.size() entries.
			rows = new Object[nameList.size()][row];
			for (int cnt = 0; cnt < nameList.size(); cnt++) {
				String name = (String) nameList.get(cnt);
				int index = 0;
				// Every row starts ticked, so all items are converted unless the user clears them.
				rows[cnt][index++] = Boolean.TRUE;	//変換するか否かのチェック
				rows[cnt][index++] = name;			//名称
				String type = (String)typeList.get(cnt);
				rows[cnt][index++] = type;			//元の型
				// For example, a convertible type gives [TRUE, name, type, ""] with
				// convertTypes[cnt] = "", while any other type gives [TRUE, name, type,
				// defaultType].
				if(isConvertibleType(type)){
					//変換可能な型の場合は空にする
					rows[cnt][index++] = "";
					convertTypes[cnt] = "";
				}else{
					//変換できない型の場合、デフォルトの型で変換する
					rows[cnt][index++] = defaultType;
					convertTypes[cnt] = defaultType;
				}
			}
		}else{
			// With no name list the table gets zero rows instead of a null array.
			rows = new Object[0][row];
		}
		return rows;
	}

	@Override
	protected void setColumnWidths(){
        TableColumnModel colModel = table.getColumnModel();
        // TableColumnModel.getColumnIndex throws IllegalArgumentException if the header is
        // missing, so these identifiers must match getColumnNames.
        TableColumn col = colModel.getColumn(colModel.getColumnIndex(checkColumn));
        col.setPreferredWidth(70);
        col = colModel.getColumn(colModel.getColumnIndex(nameColumn));
        col.setPreferredWidth(200);
        col = colModel.getColumn(colModel.getColumnIndex(typeColumn));
        col.setPreferredWidth(200);
        col = colModel.getColumn(colModel.getColumnIndex(convertTypeColumn));
        col.setPreferredWidth(200);
    }
}
