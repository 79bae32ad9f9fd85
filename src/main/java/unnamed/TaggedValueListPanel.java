/*
 * Lists the tagged values of the current model element as "tag = value" lines and deletes them by
 * named commands. The Delete button removes the selected ones, and a popup removes the one under
 * the pointer by its tag name. Each delete goes through run, which runs the command and then
 * reloads the list from the model.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/** The tab that lists an element's tagged values; Delete removes the chosen ones, the popup the one clicked. */
public class TaggedValueListPanel extends ModelTab {
    private final DefaultListModel<UTaggedValue> values = new DefaultListModel<>();
    private final JList<UTaggedValue> list = new JList<>(values);

    @Override
    public String getTabName() {
        return getResourceString("projectview.tab.tagged_value.label");
    }

    @Override
    protected void initComponents() {
        list.setName("tagged_values");
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList l, Object v, int i, boolean selected, boolean focus) {
                UTaggedValue tv = (UTaggedValue) v;
                // A tagged value with no value shows an empty body, so a tag "author" without one
                // reads "author = ".
                String text = tv.getTag().getName() + " = " + (tv.getValue() == null ? "" : tv.getValue().getBody());
                return super.getListCellRendererComponent(l, text, i, selected, focus);
            }
        });
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // locationToIndex gives -1 only for an empty list; otherwise it returns the
                // nearest cell, even for a click below the last one.
                int i = list.locationToIndex(e.getPoint());
                if (e.isPopupTrigger() && i >= 0) {
                    String tag = values.get(i).getTag().getName();
                    JPopupMenu menu = new JPopupMenu();
                    JMenuItem item = menu.add(getResourceString("projectview.button.delete.label") + " " + tag);
                    item.setName("delete_tag");
                    // The tag name follows the percent sign, so the tag "author" runs
                    // "DeleteTaggedValueFromPropView%author".
                    item.addActionListener(a -> run("DeleteTaggedValueFromPropView%" + tag, a));
                    menu.show(list, e.getX(), e.getY());
                }
            }
        });
        add(new JScrollPane(list));
        JButton button = new JButton(getResourceString("projectview.button.delete.label"));
        button.setName("delete_tagged_values");
        button.addActionListener(e -> run("DeleteTaggedValueFromPropertyView", e));
        add(button, "South");
    }

    private void run(String command, java.awt.event.ActionEvent e) {
        // A new command object for each run, made from the command name.
        new ActionButton(command).actionPerformed(e);
        // Reloaded after the command so that deleted values leave the list.
        loadContent();
    }

    @Override
    public void loadContent() {
        init();
        values.clear();
        // Cleared first so repeated loads do not duplicate rows; the cast expects the model to
        // return only tagged values.
        model.getTaggedValues().forEach(v -> values.addElement((UTaggedValue) v));
    }

    public List getSelectedTaggedValues() {
        // The selected values in index order; empty when nothing is chosen.
        return list.getSelectedValuesList();
    }
}
