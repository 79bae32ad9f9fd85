/*
 * Shows the names of the elements the model owns, one per list row, and rebuilds the list on each
 * load.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/** Property tab listing the names of the elements a namespace owns. */
public class ChildModelTab extends ModelTab {
    private final DefaultListModel<String> children = new DefaultListModel<>();

    @Override
    public String getTabName() {
        return getResourceString("projectview.tab.child.label");
    }

    @Override
    protected void initComponents() {
        add(new JScrollPane(new JList<>(children)));
    }

    @Override
    public void loadContent() {
        init();
        // The list is cleared before it is filled, so a reload keeps no names of removed elements.
        // The model must be a UNamespace, or the cast fails.
        children.clear();
        for (Object o : ((UNamespace) model).getOwnedElements()) {
            children.addElement(((UModelElement) o).getNameString());
        }
    }
}
