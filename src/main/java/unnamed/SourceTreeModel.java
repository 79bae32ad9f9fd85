/*
 * Shows only the container children of a TreeNodeSource as a Swing tree. Every query goes through
 * loadNode, which reads a node's children once and caches them by node. setSource drops the cache.
 * No listeners are kept, so later changes to the source are not seen until setSource is called
 * again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/** The containers of a TreeNodeSource as a tree; each node's children are read once, when first needed. */
public class SourceTreeModel implements TreeModel {
    private TreeNodeSource source;
    private final Map<Object, List> loaded = new HashMap<>();

    public void setSource(TreeNodeSource source) {
        this.source = source;
        loaded.clear();
    }

    /** The container children of node, read from the source on the first call. */
    public List loadNode(Object node) {
        // computeIfAbsent keys the cache by the node's equals and hashCode. A node with no
        // containers caches an empty list.
        return loaded.computeIfAbsent(node, n -> {
            List containers = new ArrayList();
            for (Object child : source.getChildren(n)) {
                if (source.isContainer(child)) {
                    containers.add(child);
                }
            }
            return containers;
        });
    }

    @Override
    public Object getRoot() {
        return source.getRoot();
    }

    @Override
    public Object getChild(Object parent, int index) {
        return loadNode(parent).get(index);
    }

    @Override
    public int getChildCount(Object parent) {
        return loadNode(parent).size();
    }

    @Override
    public boolean isLeaf(Object node) {
        // A node whose children are all non-containers counts as a leaf.
        return getChildCount(node) == 0;
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        return loadNode(parent).indexOf(child);
    }

    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    @Override
    public void addTreeModelListener(TreeModelListener l) {
    }

    @Override
    public void removeTreeModelListener(TreeModelListener l) {
    }
}
