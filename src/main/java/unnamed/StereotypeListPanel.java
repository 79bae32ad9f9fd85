/*
 * Shows the stereotypes of the current model element in a list and deletes the selected ones
 * through a named command. loadContent refills the list from the model. The Delete button runs the
 * command and then calls loadContent, so the list matches the model again.
 */
package unnamed;

import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;

/** The tab that lists an element's stereotypes; Delete removes the chosen ones. */
public class StereotypeListPanel extends ModelTab {
    private final DefaultListModel<Object> stereotypes = new DefaultListModel<>();
    private final JList<Object> list = new JList<>(stereotypes);

    @Override
    public String getTabName() {
        return getResourceString("projectview.tab.stereotype.label");
    }

    @Override
    protected void initComponents() {
        list.setName("stereotypes");
        add(new JScrollPane(list));
        // Built once and reused for every press of the button.
        ActionButton delete = new ActionButton("DeleteStereotypeFromPropView");
        JButton button = new JButton(getResourceString("projectview.button.delete.label"));
        button.setName("delete_stereotype");
        button.addActionListener(e -> {
            delete.actionPerformed(e);
            loadContent();
        });
        add(button, "South");
    }

    @Override
    public void loadContent() {
        init();
        stereotypes.clear();
        // Cleared first so that repeated loads do not pile up duplicates.
        model.getStereotypes().forEach(stereotypes::addElement);
    }

    public Iterator getSelectedStereotypes() {
        // The selected values in list order; with nothing selected the iterator is empty.
        return list.getSelectedValuesList().iterator();
    }
}
