/*
 * Shows the elements a subclass collects for the tab's model as a one-column table of names and
 * keeps that table current. initComponents asks the subclass for its button actions before
 * building the button row. loadContent drops the observers on the old items, empties the list,
 * lets the subclass refill it, then tells the table. Observed items report their changes through
 * the shared observer, which starts a new load.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jutil.TooltipTables;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * A property tab that lists elements in a table, with Create, Delete and (if set) Open buttons. The subclass
 * names the buttons' commands and the bundle (column.name, create.label, delete.label, open.label)
 * and fills items; the table is loaded again whenever an observed item changes.
 */
public abstract class AbstractPropertyTab extends ModelTab {
    protected ActionButton createButton;
    protected ActionButton deleteButton;
    protected ActionButton openButton;
    protected final List items = new ArrayList();
    /**
     * Changes may be reported from any thread, so the reload is queued on the event thread rather
     * than run inside update.
     */
    protected final Observer observer = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            SwingUtilities.invokeLater(AbstractPropertyTab.this::loadContent);
        }
    };
    private final AbstractTableModel tableModel = new AbstractTableModel() {
        @Override
        public int getRowCount() {
            return items.size();
        }

        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public String getColumnName(int column) {
            return getString("column.name");
        }

        @Override
        public Object getValueAt(int row, int column) {
            return ((UModelElement) items.get(row)).getNameString();
        }
    };
    private final JTable table = TooltipTables.createEllipsisTable(tableModel);

    protected abstract void initViewClasses();

    protected abstract ResourceBundle getResourceBundle();

    /** Adds the elements to list to items, observing each. */
    protected abstract void loadItems();

    public String getString(String key) {
        return getResourceBundle().getString(key);
    }

    @Override
    protected void initComponents() {
        // This must come first: the button fields stay null until the subclass sets them here, and
        // the array below reads them.
        initViewClasses();
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        add(new JScrollPane(table));
        JPanel buttons = new JPanel(new GridLayout(1, 0, 4, 0));
        String[] keys = {"create.label", "delete.label", "open.label"};
        ActionButton[] actions = {createButton, deleteButton, openButton};
        // Buttons are added in order and the loop stops at the first unset action, so an Open
        // button is never shown without a Delete button; with only create and delete set, two
        // buttons appear.
        for (int i = 0; i < keys.length && actions[i] != null; i++) {
            JButton b = new JButton(actions[i]);
            b.setText(getString(keys[i]));
            b.setMargin(new Insets(2, 2, 2, 2));
            buttons.add(b);
        }
        add(buttons, "South");
    }

    @Override
    public void loadContent() {
        init();
        // Observers come off before the list is cleared, so elements that are no longer listed
        // stop triggering reloads of this tab.
        for (Object o : items) {
            ((Observable) o).deleteObserver(observer);
        }
        items.clear();
        // Without a model, the table is left empty.
        if (model != null) {
            loadItems();
        }
        tableModel.fireTableDataChanged();
    }

    /** The element of the selected row, or null. */
    public UModelElement getTargetModel() {
        int row = table.getSelectedRow();
        // getSelectedRow gives -1 when no row is selected.
        return row < 0 ? null : (UModelElement) items.get(row);
    }
}
