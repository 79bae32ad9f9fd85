/*
 * Lists the ids of the stereotype definitions in the profile named jude.profiles and edits the
 * chosen one. Choosing an entry copies its stereotype and icon into the fields. Enter in a field,
 * or a browsed file, writes both back in one transaction. Add and Delete run named actions and
 * then reload the list. The static chosen id outlives each tab, so loadContent selects it again.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The project's tab of the stereotype definitions (custom icons) in its profile; Add and Delete edit them, and the
 * chosen one's stereotype and icon file are typed (Enter applies) or the file browsed for.
 */
public class StereotypeDefinitionTab extends ModelTab {
    private final DefaultListModel<String> ids = new DefaultListModel<>();
    private final JList<String> list = new JList<>(ids);
    private final JTextField stereotype = new JTextField();
    private final JTextField icon = new JTextField();
    /** The definition chosen last, chosen again when the property view makes the tab anew. */
    private static String chosen;

    @Override
    public String getTabName() {
        return getResourceString("projectview.tab.stereotype_definition.label");
    }

    @Override
    protected void initComponents() {
        list.setName("definitions");
        list.addListSelectionListener(e -> {
            // ids.clear() in loadContent can fire this listener while the list is empty. Skipping
            // that case keeps chosen for loadContent to restore.
            if (!ids.isEmpty()) {
                chosen = list.getSelectedValue();
            }
            showSelected();
        });
        // With the BorderLayout that init sets, this goes to the center.
        add(new JScrollPane(list));
        JPanel fields = new JPanel(new GridLayout(0, 2));
        stereotype.setName("stereotype");
        icon.setName("icon");
        addItem(fields, null, "projectview.item.stereotype.label", stereotype);
        addItem(fields, null, "projectview.item.icon.label", icon);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Each entry holds the button's component name, its label key part, and the action name
        // that ActionButton runs.
        String[][] entries = {{"add_definition", "add", "AddStereotypeDefinition"},
            {"delete_definition", "delete", "DeleteStereotypeDefinition"}};
        for (String[] entry : entries) {
            JButton button = new JButton(getResourceString("projectview.button." + entry[1] + ".label"));
            button.setName(entry[0]);
            button.addActionListener(e -> {
                new ActionButton(entry[2]).actionPerformed(e);
                // Reloads so that an added or deleted definition shows; chosen is selected again
                // if it is still listed.
                loadContent();
            });
            buttons.add(button);
        }
        JButton browse = new JButton(getResourceString("projectview.button.browse.label"));
        browse.setName("browse_icon");
        browse.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            // The chooser opens only when a definition is chosen, so a browsed path always has a
            // definition to go to.
            if (getSelectedDefinition() != null && chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                icon.setText(chooser.getSelectedFile().getPath());
                applyModelParameters();
            }
        });
        buttons.add(browse);
        JPanel south = new JPanel(new BorderLayout());
        south.add(fields);
        south.add(buttons, BorderLayout.SOUTH);
        add(south, BorderLayout.SOUTH);
    }

    @Override
    public void loadContent() {
        init();
        ids.clear();
        UMLProfileManager.instance().getProfile("jude.profiles").getStereotypeDefinitions()
            .forEach(d -> ids.addElement(d.getId()));
        // No scrolling; a null or unlisted chosen leaves nothing selected.
        list.setSelectedValue(chosen, false);
    }

    /** The chosen definition, or null. */
    public StereotypeDefinition getSelectedDefinition() {
        String id = list.getSelectedValue();
        // Looks the id up in the profile on each call, so the result is what the profile holds
        // now.
        return id == null ? null : UMLProfileManager.instance().getProfile("jude.profiles").getStereotypeDefinition(id);
    }

    private void showSelected() {
        StereotypeDefinition d = getSelectedDefinition();
        // Missing values show as empty fields.
        stereotype.setText(d == null || d.getStereotype() == null ? "" : d.getStereotype());
        icon.setText(d == null || d.getIconContent() == null ? "" : d.getIconContent());
    }

    /** Gives the chosen definition the typed stereotype and icon file, in one transaction. */
    @Override
    public void applyModelParameters() {
        StereotypeDefinition d = getSelectedDefinition();
        if (d == null) {
            // With nothing chosen, Enter and browsing change nothing and no views are refreshed.
            return;
        }
        EntityStore store = AppContext.ProjectContext.getCurrentProject().doc;
        try {
            store.beginTransaction();
            // Both fields are written, trimmed, whichever one was edited; an empty field stores an
            // empty string.
            d.setStereotype(stereotype.getText().trim());
            d.setIconContent(icon.getText().trim());
            store.commitTransaction();
        } catch (BadTransactionException e) {
            store.abortTransaction();
            ErrorReporter.showException(e);
        }
        // Views are refreshed after a commit and after an abort alike.
        WindowContext.refreshViews();
    }
}
