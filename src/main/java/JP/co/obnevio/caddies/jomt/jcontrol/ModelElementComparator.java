package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.DefaultModelProvider;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Comparator;

/**
 * ルートモデルを先頭にしてモデル要素を並べるComparatorです。
 * 
 * 
 */
class ModelElementComparator implements Comparator {
    
    final ExportProjectDifferenceToTxtCommand owner;

    /**
     * コンストラクタ
     * 
     * @param command
     */
    ModelElementComparator(ExportProjectDifferenceToTxtCommand command) {
        owner = command;
    }
    
    /**
     * second が first より大きい場合は負の整数、等しい場合は０、小さい場合は正の整数を返します。
     * 
     * @param object1 比較対象object1
     * @param object2 比較対象object2
     */
    @Override
    public int compare(Object object1, Object object2) {
        UModelElement e1 = (UModelElement) object1;
        UModelElement e2 = (UModelElement) object2;

        // The current root model always sorts first, so it heads the exported list.
        if (e1 == DefaultModelProvider.getCurrentModel()) {
            return -1;
        }
        if (e2 == DefaultModelProvider.getCurrentModel()) {
            return 1;
        }
        // All other elements are ordered by the values that sortKey on owner yields for each,
        // compared with compareTo.
        return ExportProjectDifferenceToTxtCommand.sortKey(owner, e1).compareTo(ExportProjectDifferenceToTxtCommand.sortKey(owner, e2));
    }
}
