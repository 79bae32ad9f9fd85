package JP.co.obnevio.caddies.jomt.jutil;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import unnamed.EllipsisTableBase;

/**
 * A table that provides tooltips for cells whose text is wider than
 * the column.
 */
final class EllipsisTooltipTable extends EllipsisTableBase {

    /**
     * Provides the tooltip text for a specific cell in the table.
     * If the cell's text does not fit into the column, the full text is shown as the tooltip.
     *
     * @param e the MouseEvent
     * @return the tooltip text, or the default tooltip text if the text fits
     */
    @Override
    public String getToolTipText(MouseEvent e) {
        Point p = e.getPoint();
        int col = columnAtPoint(p);
        int row = rowAtPoint(p);
        // columnAtPoint and rowAtPoint return -1 outside the table, which falls back to the
        // table's own tooltip.
        if (col == -1 || row == -1) {
            // The position of a point is out of range.
            return getToolTipText();
        }

        TableCellRenderer renderer = getCellRenderer(row, col);
        Component comp = prepareRenderer(renderer, row, col);
        // Preferred width of the rendered cell is compared with the column's current width. Equal
        // widths count as not fitting, because the test is strict <.
        int oriWidth = comp.getPreferredSize().width;
        TableColumnModel colModel = columnModel;
        TableColumn tabcol = colModel.getColumn(col);
        int curWidth = tabcol.getWidth();
        Object value = getValueAt(row, col);

        // Image cells never get a text tooltip.
        if (value instanceof ImageIcon || oriWidth < curWidth) {
            // Image, or the text fits into the column
            return getToolTipText();
        }
        return value.toString();
    }
}
