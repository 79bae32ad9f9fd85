/*
 * Carries a value array and an index for one attribute entry and, when apply runs, hands them with
 * the store and selection to the inherited applyValues.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;

import java.util.List;

/**
 * 属性を表す Jomt編集用のクラス。
 *
 */
public class AttributeEditorEntry extends AttributeEntryBase {

    /**
     * コンストラクタ。
     */
    public AttributeEditorEntry(UAttribute attribute, StringTableData value) {
        super(attribute, value);
        this.attribute = attribute;
    }

    private String[] values;
    private UAttribute attribute;
    private int index = 0;

    /**
     * Must be called before apply; otherwise apply passes a null array with index 0.
     */
    public void setValues(String[] values, int index) {
        this.values = values;
        this.index = index;
    }

    // 値を設定します。
    @Override
    public void apply(JomtEntityStore store, List selection) {
        applyValues(store, selection, values, index);
    }
}
