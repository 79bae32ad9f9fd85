package unnamed;

import java.util.List;

/**
 * ソースツリーで必要なインターフェイス群
 */
public interface TreeNodeSource {
    /**
     * ルートノードを返します。
     *
     * @return ルートノード
     */
    Object getRoot();

    /**
     * ノードがコンテナかどうか判定します。
     *
     * @param elem ノード
     * @return コンテナの場合に true
     */
    boolean isContainer(Object elem);

    /**
     * ノードを選択候補の要素として扱うかどうか返します。
     *
     * @param elem ノード
     * @return 選択候補とする場合に true
     */
    boolean isItem(Object elem);

    /**
     * 子供のリストを返します。
     *
     * @param parent 親
     * @return 子供リスト
     */
    List getChildren(Object parent);
}
