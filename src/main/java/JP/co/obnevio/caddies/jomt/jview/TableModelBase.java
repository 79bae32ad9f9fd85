package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;
import JP.co.obnevio.caddies.jomt.jutil.TooltipTables;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** A panel with a table of the items to convert: check, name, type and the type to convert to. */
public abstract class TableModelBase extends JPanel {
    static final String TYPE_MAP_KEY = "convert.type_map";
    static final String DEFAULT_TYPE_KEY = "convert.default_type";

    protected String checkColumn = ErrorReporter.getMessage("app", "ui.convert_table.check.label");
    protected String nameColumn = ErrorReporter.getMessage("app", "ui.convert_table.name.label");
    protected String typeColumn = ErrorReporter.getMessage("app", "ui.convert_table.type.label");
    protected String convertTypeColumn = ErrorReporter.getMessage("app", "ui.convert_table.convert_type.label");
    protected List nameList = new ArrayList();
    protected List typeList = new ArrayList();
    protected String[] convertTypes;
    protected JTable table;
    private final Map<String, String> typeMap = loadTypeMap();

    /** One row per item: an element by its name, an ER attribute as "entity / attribute" with its type. */
    public TableModelBase(List items) {
        super(new BorderLayout());
        for (Object o : items) {
            if (o instanceof ERAttribute) {
                ERAttribute a = (ERAttribute) o;
                nameList.add(a.getOwner().getNameString() + " / " + a.getNameString());
                typeList.add(a.getType() == null ? "" : a.getType().getNameString());
            } else {
                nameList.add(((UModelElement) o).getNameString());
                typeList.add("");
            }
        }
        convertTypes = new String[nameList.size()];
        String[] columns = getColumnNames();
        table = TooltipTables.createTruncatedTable(new DefaultTableModel(createRows(columns.length), columns) {
            @Override
            public Class getColumnClass(int column) {
                return column == 0 ? Boolean.class : String.class;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return column != 2;
            }
        });
        setColumnWidths();
        initTable();
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    protected abstract String[] getColumnNames();

    protected abstract Object[][] createRows(int row);

    protected abstract void setColumnWidths();

    /** Offers the types the settings convert to in the last column. */
    protected void initTable() {
        JComboBox combo = new JComboBox(typeMap.values().stream().distinct().toArray());
        combo.setEditable(true);
        table.getColumn(convertTypeColumn).setCellEditor(new DefaultCellEditor(combo));
    }

    protected String getDefaultType() {
        return AppConfig.getString(DEFAULT_TYPE_KEY);
    }

    /** An item without a type, or one the settings map, needs no type chosen. */
    protected boolean isConvertibleType(String type) {
        return type.isEmpty() || typeMap.containsKey(type);
    }

    public boolean isChecked(int row) {
        return Boolean.TRUE.equals(table.getValueAt(row, 0));
    }

    public String getRowName(int row) {
        return (String) table.getValueAt(row, 1);
    }

    /** The type chosen in the row, else the type the settings map the row's type to, else "". */
    public String getConvertType(int row) {
        String chosen = (String) table.getValueAt(row, 3);
        if (chosen != null && !chosen.trim().isEmpty()) {
            return chosen.trim();
        }
        return typeMap.getOrDefault(table.getValueAt(row, 2), "");
    }

    public int getRowCount() {
        return table.getRowCount();
    }

    /** The saved type map, "from:to" pairs split by ";". */
    static Map<String, String> loadTypeMap() {
        Map<String, String> map = new LinkedHashMap<>();
        String value = AppConfig.getString(TYPE_MAP_KEY);
        for (String pair : value == null ? new String[0] : value.split(";")) {
            int colon = pair.indexOf(':');
            if (colon > 0) {
                map.put(pair.substring(0, colon).trim(), pair.substring(colon + 1).trim());
            }
        }
        return map;
    }
}
