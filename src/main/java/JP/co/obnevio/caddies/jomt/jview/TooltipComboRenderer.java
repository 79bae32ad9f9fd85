/*
 * Renders combo box items and sets the list's tooltip to the entry of the tooltip array at the
 * same index as the selected item. Unselected items and indexes outside the array leave the
 * tooltip as it was.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * 選択中の項目に対応するツールチップを表示するコンボボックスレンダラ。
 */
public class TooltipComboRenderer extends BasicComboBoxRenderer {

    private String[] tooltips;

   public TooltipComboRenderer(String[] tips) {
       tooltips = tips;
   }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	if (isSelected) {
	    setBackground(list.getSelectionBackground());
	    setForeground(list.getSelectionForeground());
	    // Index -1 is the combo box's own display area, not a list row, so no tooltip is set for
	    // it.
	    if (index > -1 && index < tooltips.length) {
		// The tooltip is set on the whole list, so it stays until another selected row is
		// rendered.
		list.setToolTipText(tooltips[index]);
	    }
	}
	else {
	    setBackground(list.getBackground());
	    setForeground(list.getForeground());
	}
	setFont(list.getFont());
	// A null item shows as empty text.
	setText((value == null) ? "" : value.toString());
	return this;
    }

    /**
     * Replaces the array used for later renders; it must line up by index with the combo box
     * items.
     */
    public void setTooltips(String[] tips) {
        tooltips = tips;
    }
}
