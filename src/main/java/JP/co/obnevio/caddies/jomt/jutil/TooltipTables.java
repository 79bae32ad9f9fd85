package JP.co.obnevio.caddies.jomt.jutil;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/** Makes the tables whose cells show their full text as a tooltip when it does not fit. */
public class TooltipTables {
    public static JTable createEllipsisTable(TableModel model) {
        JTable table = new EllipsisTooltipTable();
        table.setModel(model);
        return table;
    }

    public static JTable createTruncatedTable(TableModel model) {
        JTable table = new TruncatedTooltipTable();
        table.setModel(model);
        return table;
    }
}
