package unnamed;

import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import java.awt.FlowLayout;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** The project's tab of the stereotype definitions (custom icons) in its profile; Add and Delete edit them. */
public class StereotypeDefinitionTab extends ModelTab {
    private final DefaultListModel<String> ids = new DefaultListModel<>();
    private final JList<String> list = new JList<>(ids);

    @Override
    public String getTabName() {
        return getResourceString("projectview.tab.stereotype_definition.label");
    }

    @Override
    protected void initComponents() {
        list.setName("definitions");
        add(new JScrollPane(list));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        String[][] entries = {{"add_definition", "add", "AddStereotypeDefinition"},
            {"delete_definition", "delete", "DeleteStereotypeDefinition"}};
        for (String[] entry : entries) {
            JButton button = new JButton(getResourceString("projectview.button." + entry[1] + ".label"));
            button.setName(entry[0]);
            button.addActionListener(e -> {
                new ActionButton(entry[2]).actionPerformed(e);
                loadContent();
            });
            buttons.add(button);
        }
        add(buttons, "South");
    }

    @Override
    public void loadContent() {
        init();
        ids.clear();
        UMLProfileManager.instance().getProfile("jude.profiles").getStereotypeDefinitions()
            .forEach(d -> ids.addElement(d.getId()));
    }

    /** The chosen definition, or null. */
    public StereotypeDefinition getSelectedDefinition() {
        String id = list.getSelectedValue();
        return id == null ? null : UMLProfileManager.instance().getProfile("jude.profiles").getStereotypeDefinition(id);
    }
}
