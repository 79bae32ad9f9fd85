/*
 * Gives ER diagrams the same conversion rows as the plain model, but does no inherited initTable
 * work.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.util.List;

/**
 * ER図をJudeモデルへ変換するためのテーブルモデル。
 *
 */
public class ErDiagramConvertModel extends ConvertTableModel {

    @SuppressWarnings("unchecked")
    public ErDiagramConvertModel(List selectedList) {
        super(selectedList);
    }

    /**
     * Left empty on purpose, to skip whatever table setup the parent class performs.
     */
    @Override
    protected void initTable() {
    }
}
