/*
 * Shows the current project's model as a tree with a hidden root, each top-level model above its
 * owned elements, and keeps the property view in step with the selection. Dragging copies the
 * selected elements out as the transferable the diagram drop modes take, and a double click on a
 * diagram opens it in the main window. refresh rebuilds the tree whenever the project's document
 * reports a change, keeping the element the property view was showing where it can.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.extension.mm.MMElementFilter;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.DiagramDnDMode;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.undo.StateEditable;

import unnamed.SwingComponent;
import unnamed.SwingPanel;

/** The project tree: the model's namespaces, their elements and diagrams; a double click opens a diagram. */
public class ProjectTreePart {
    private final JTree tree = new JTree(new DefaultTreeModel(null));
    private final JPanel panel = new JPanel(new BorderLayout());
    private final PropertyView propertyView;
    private Project project;

    ProjectTreePart(PropertyView propertyView) {
        this.propertyView = propertyView;
        panel.add(new JScrollPane(tree));
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(new DefaultTreeCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded,
                    boolean leaf, int row, boolean focus) {
                Object e = ((DefaultMutableTreeNode) value).getUserObject();
                // The hidden root holds no element, and any user object that is not a model
                // element is drawn with an empty label.
                String name = e instanceof UModelElement ? ((UModelElement) e).getNameString() : "";
                return super.getTreeCellRendererComponent(t, name, sel, expanded, leaf, row, focus);
            }
        });
        tree.addTreeSelectionListener(e -> propertyView.setModelElement(getSelectedElement()));
        tree.setDragEnabled(true);
        tree.setTransferHandler(new TransferHandler() {
            @Override
            public int getSourceActions(JComponent c) {
                return COPY;
            }

            /** The selected elements, as the diagrams' drop modes take them. */
            @Override
            protected Transferable createTransferable(JComponent c) {
                List elements = new ArrayList();
                // getSelectionPaths gives null when nothing is selected; the loop then runs over
                // an empty array and the transferable carries an empty list.
                for (TreePath path : tree.getSelectionPaths() == null ? new TreePath[0] : tree.getSelectionPaths()) {
                    elements.add(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject());
                }
                return DiagramDnDMode.modelTransferable(elements);
            }
        });
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && getSelectedElement() instanceof UDiagram) {
                    WindowContext.getMainWindow().showDiagram((UDiagram) getSelectedElement());
                }
            }
        });
    }

    public SwingComponent getComponent() {
        return new SwingPanel(panel);
    }

    JTree getTree() {
        return tree;
    }

    public UModelElement getSelectedElement() {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        return node == null ? null : (UModelElement) node.getUserObject();
    }

    void setProject(Project p) {
        project = p;
        if (p != null) {
            // A listener is added for each project set; the check against the current project
            // stops a listener of a replaced project from refreshing the tree.
            p.doc.addListener(entities -> {
                if (project == p) {
                    refresh();
                }
            });
        }
        // Runs for null too, which leaves the tree empty.
        refresh();
    }

    /** Builds the tree again from the project's top models, all rows expanded, the shown element kept shown. */
    void refresh() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        if (project != null) {
            for (Iterator<StateEditable> i = project.doc.getRoot().entityIterator(); i.hasNext();) {
                Object e = i.next();
                // Only models with no owning namespace become top rows; node adds everything else
                // beneath them.
                if (e instanceof UModel && ((UModel) e).getNamespace() == null) {
                    root.add(node((UModel) e));
                }
            }
        }
        // Read before setRoot, since replacing the root drops the tree's selection and the
        // selection listener then changes what the property view shows.
        UModelElement shown = propertyView.getModelTabbedPane() == null ? null : propertyView.getModelTabbedPane().getModelElement();
        ((DefaultTreeModel) tree.getModel()).setRoot(root);
        // getRowCount grows as rows open, so the loop also reaches the children of rows it has
        // just expanded: one model row holding two packages becomes three rows after expandRow(0),
        // and the loop goes on to rows 1 and 2.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
        // An element that has left the project is not selected again, and the property view is
        // then cleared.
        select(project != null && project.doc.contains(shown) ? shown : null);
    }

    /** Shows element in the property view, selecting its row when the tree has one. */
    public void select(UModelElement element) {
        tree.clearSelection();
        for (int i = 0; i < tree.getRowCount(); i++) {
            // Rows are matched by identity; if several rows hold the element, the last one stays
            // selected.
            if (((DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent()).getUserObject() == element) {
                tree.setSelectionRow(i);
            }
        }
        // With a row selected, the selection listener has already updated the property view; for
        // null or an element with no row it is set here directly.
        if (tree.isSelectionEmpty()) {
            propertyView.setModelElement(element);
        }
    }

    private static DefaultMutableTreeNode node(UModelElement e) {
        DefaultMutableTreeNode n = new DefaultMutableTreeNode(e);
        if (e instanceof UNamespace) {
            // The think edition (T) shows packages and mind maps only.
            List children = ((UNamespace) e).getOwnedElements();
            for (Object child : "T".equals(AppContext.getMode()) ? new MMElementFilter().filter(children) : children) {
                n.add(node((UModelElement) child));
            }
        }
        return n;
    }
}
