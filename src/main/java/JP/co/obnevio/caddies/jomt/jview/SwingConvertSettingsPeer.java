/*
 * Edits the type conversion settings in a two-column table plus a default-type field. load fills
 * both from the stored map and default, and save writes them back as the "from:to;" string that
 * TableModelBase.loadTypeMap reads.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/** The conversion settings form: a table of type → converted type, and the default type. */
public class SwingConvertSettingsPeer implements ConvertSettingsPeer {
    private final DefaultTableModel types = new DefaultTableModel(new Object[] {
            ErrorReporter.getMessage("app", "ui.convert_table.type.label"),
            ErrorReporter.getMessage("app", "ui.convert_table.convert_type.label") }, 0);
    private final JTable table = new JTable(types);
    private final JTextField defaultType = new JTextField();
    private final JPanel panel = new JPanel(new BorderLayout());

    public SwingConvertSettingsPeer() {
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        south.add(new JLabel(ErrorReporter.getMessage("app", "ui.convert_settings.default_type.label")),
                BorderLayout.WEST);
        south.add(defaultType, BorderLayout.CENTER);
        panel.add(south, BorderLayout.SOUTH);
    }

    public Component getComponent() {
        return panel;
    }

    /** Fills the form from the settings, with an empty row to add a type. */
    @Override
    public void load() {
        // Clears the rows of any earlier load so entries are not listed twice.
        types.setRowCount(0);
        for (Map.Entry<String, String> e : TableModelBase.loadTypeMap().entrySet()) {
            types.addRow(new Object[] {e.getKey(), e.getValue()});
        }
        types.addRow(new Object[] {"", ""});
        defaultType.setText(AppConfig.getString(TableModelBase.DEFAULT_TYPE_KEY));
    }

    /** Saves the rows whose both cells are filled, and the default type. */
    @Override
    public void save() {
        if (table.isEditing()) {
            // Commits a cell still being edited, so its text is in the model before the rows are
            // read.
            table.getCellEditor().stopCellEditing();
        }
        StringBuilder map = new StringBuilder();
        for (int i = 0; i < types.getRowCount(); i++) {
            String from = String.valueOf(types.getValueAt(i, 0)).trim();
            String to = String.valueOf(types.getValueAt(i, 1)).trim();
            // A from holding ':' or ';', or a to holding ';', would be split wrongly on reading,
            // so such rows are dropped; a to may hold ':' because reading cuts at the first one.
            // Rows with an empty cell, like the blank row load adds, are left out too.
            if (!from.isEmpty() && !to.isEmpty() && from.indexOf(':') < 0 && from.indexOf(';') < 0
                    && to.indexOf(';') < 0) {
                // For example "INT" → "INTEGER" and "TEXT" → "VARCHAR" give
                // "INT:INTEGER;TEXT:VARCHAR;".
                map.append(from).append(':').append(to).append(';');
            }
        }
        AppConfig.setString(TableModelBase.TYPE_MAP_KEY, map.toString());
        AppConfig.setString(TableModelBase.DEFAULT_TYPE_KEY, defaultType.getText().trim());
    }
}
