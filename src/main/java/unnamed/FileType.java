package unnamed;

/**
 * <p>
 * 多重選択ダイアログのフィルタのためのインタフェースです。
 * </p>
 */
public interface FileType {

    /**
     * このフィルタで渡されたアイテムを取り扱うかどうか返します。
     *
     * @param item
     *            アイテム
     * @return 取り扱う場合は true、取り扱わない場合は false
     */
    boolean accepts(Object item);

    /**
     * 説明を返します。
     *
     * @return 説明
     */
    String getDescription();
}
