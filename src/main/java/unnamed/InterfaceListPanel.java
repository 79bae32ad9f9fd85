/*
 * Shows, as a model tab, the first supplier of each «use» usage the model is a client of. A Delete
 * button runs the named delete action and then rebuilds the list from the model.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.StereotypeUtil;
import JP.co.obnevio.caddies.jomt.jview.ProjectView;
import JP.co.obnevio.caddies.uml.Foundation.Core.UUsage;

import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;

/** The tab of a port that lists the interfaces it requires («use»); Delete removes the chosen ones. */
public class InterfaceListPanel extends ModelTab {
    private final DefaultListModel<Object> interfaces = new DefaultListModel<>();
    private final JList<Object> list = new JList<>(interfaces);

    @Override
    public String getTabName() {
        return ProjectView.getResourceString("projectview.tab.required_interface.label");
    }

    @Override
    protected void initComponents() {
        list.setName("interfaces");
        add(new JScrollPane(list));
        ActionButton delete = new ActionButton("DeleteRequiredInterfaceFromPropView");
        JButton button = new JButton(ProjectView.getResourceString("projectview.button.delete.label"));
        button.setName("delete");
        button.addActionListener(e -> {
            delete.actionPerformed(e);
            // Reloading after the action makes the list show the model as the action left it.
            loadContent();
        });
        add(button, "South");
    }

    @Override
    public void loadContent() {
        init();
        // Clearing first keeps repeated loads from listing a supplier twice.
        interfaces.clear();
        for (Object d : model.getClientDependencys()) {
            // Other client dependencies are skipped, and only the first supplier of a «use» usage
            // is listed.
            if (d instanceof UUsage && StereotypeUtil.isUse((UUsage) d)) {
                interfaces.addElement(((UUsage) d).getSupplier().get(0));
            }
        }
    }

    /**
     * Returns the selected suppliers in list order, or an empty list when nothing is selected.
     */
    public List getSelectedInterfaces() {
        return list.getSelectedValuesList();
    }
}
