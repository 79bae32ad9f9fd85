/*
 * Wraps the project tree and an optional diagram view as ViewState and SelectionState objects that
 * read and move their scroll positions and tree selections. Both scroll states share the same
 * tree, so setting a model element on either one selects and reveals that element's row in the
 * project tree. The states hold live references rather than snapshots: every getter reads the
 * current viewport or tree.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The panels of the main window as states that can be read and set: the project tree's scrolled
 * view (the main view), the current diagram's scrolled view if it has one (the sub view), and the
 * project tree's selection.
 */
public class ViewPanelSet {
    private final JTree tree;
    /**
     * May be null, and getSubViewState then has no view to report.
     */
    private final DiagramView diagram;

    public ViewPanelSet(ManagementView window, DiagramView diagram) {
        this.tree = window.getSidePane().getProjectTreePart().getTree();
        this.diagram = diagram;
    }

    public ViewState getMainViewState() {
        // Relies on the tree sitting inside a scroll pane, because the enclosing JViewport is what
        // gets scrolled.
        return new ScrollState((JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, tree), tree);
    }

    public ViewState getSubViewState() {
        // This is null when there is no diagram or when its component is not inside a viewport,
        // and callers then receive null rather than a state.
        JViewport port = diagram == null ? null : (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, diagram.getComponent());
        return port == null ? null : new ScrollState(port, tree);
    }

    public SelectionState getSelectionState() {
        return new TreeSelectionState(tree);
    }

    /** The objects of the selected rows of the project tree. */
    public List getSelectedProjectItems() {
        List items = new ArrayList();
        // A tree with nothing selected returns null paths, which are treated as none, so the
        // result is an empty list. Every selected node must be a DefaultMutableTreeNode or the
        // cast fails.
        for (TreePath path : tree.getSelectionPaths() == null ? new TreePath[0] : tree.getSelectionPaths()) {
            items.add(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject());
        }
        return items;
    }

    /** The position of a scrolled view (x, y) and the size of its visible part; an element set is selected in the tree. */
    private static class ScrollState implements ViewState {
        private final JViewport port;
        private final JTree tree;

        ScrollState(JViewport port, JTree tree) {
            this.port = port;
            this.tree = tree;
        }

        @Override
        public int getX() {
            return port.getViewPosition().x;
        }

        @Override
        public int getY() {
            return port.getViewPosition().y;
        }

        @Override
        public void setX(int x) {
            // Negative positions are clamped to 0: setX(-30) scrolls to x 0 and keeps the current
            // y.
            port.setViewPosition(new Point(Math.max(0, x), getY()));
        }

        @Override
        public void setY(int y) {
            port.setViewPosition(new Point(getX(), Math.max(0, y)));
        }

        @Override
        public int getWidth() {
            return port.getExtentSize().width;
        }

        @Override
        public int getHeight() {
            return port.getExtentSize().height;
        }

        @Override
        public void setWidth(int width) {
            port.setExtentSize(new java.awt.Dimension(width, getHeight()));
        }

        @Override
        public void setHeight(int height) {
            port.setExtentSize(new java.awt.Dimension(getWidth(), height));
        }

        @Override
        public int getLeft() {
            return getX();
        }

        @Override
        public int getTop() {
            return getY();
        }

        @Override
        public int getRight() {
            // The right edge of the visible part: x 50 with width 400 gives 450.
            return getX() + getWidth();
        }

        @Override
        public void setLeft(int left) {
            setX(left);
        }

        @Override
        public void reset() {
            port.setViewPosition(new Point(0, 0));
        }

        @Override
        public void setVisible(boolean visible) {
            port.setVisible(visible);
        }

        @Override
        public void setValue(Object value) {
            // Values that are not model elements are ignored.
            if (value instanceof UModelElement) {
                setModelElement((UModelElement) value);
            }
        }

        @Override
        public void setOwner(UModelElement o) {
            setModelElement(o);
        }

        @Override
        public void setModelElement(UModelElement element) {
            // Rows are compared by identity with each node's user object, and only rows currently
            // shown in the tree are searched. Every match is selected in turn, replacing the
            // previous selection, so the last matching row ends up selected.
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject() == element) {
                    tree.setSelectionRow(row);
                    tree.scrollRowToVisible(row);
                }
            }
        }
    }

    /** The selected rows of the tree: the lead row, how many, and the anchor row. */
    private static class TreeSelectionState implements SelectionState {
        private final JTree tree;

        TreeSelectionState(JTree tree) {
            this.tree = tree;
        }

        @Override
        public int getSelectedIndex() {
            // The lead row, or -1 when there is none.
            return tree.getLeadSelectionRow();
        }

        @Override
        public void setSelectedIndex(int index) {
            // An out-of-range index leaves the selection unchanged.
            if (index >= 0 && index < tree.getRowCount()) {
                tree.setSelectionRow(index);
            }
        }

        @Override
        public int getCount() {
            return tree.getSelectionCount();
        }

        /** Keeps the first count selected rows; 0 clears the selection. */
        @Override
        public void setCount(int count) {
            int[] rows = tree.getSelectionRows();
            // Rows are kept in the order getSelectionRows returns them. A count at or above the
            // current number changes nothing, so 3 selected rows with count 5 stay as they are.
            if (rows != null && count < rows.length) {
                tree.setSelectionRows(java.util.Arrays.copyOf(rows, count));
            }
        }

        @Override
        public void setAnchorIndex(int index) {
            TreePath path = tree.getPathForRow(index);
            // A row number with no path, such as one past the last row, is ignored.
            if (path != null) {
                tree.setAnchorSelectionPath(path);
            }
        }
    }
}
