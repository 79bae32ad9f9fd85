/*
 * Draws a Boolean table cell as a centred radio button on a panel. A single instance is returned
 * for every cell, and its state and colours are rewritten on each call before the table paints it.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * ラジオボタン表示のための TableCellRenderer です。
 *
 *
 */

public class RadioCellRenderer extends JPanel implements TableCellRenderer {

    private JRadioButton radioButton = new JRadioButton();
    
/**
 * コンストラクタです。
 */

    public RadioCellRenderer() {
        radioButton.setHorizontalAlignment(SwingConstants.CENTER);
        radioButton.setHorizontalTextPosition(SwingConstants.CENTER);
        radioButton.setVerticalAlignment(SwingConstants.CENTER);        // Radioの真ん中に
        radioButton.setVerticalTextPosition(SwingConstants.CENTER);     // テキストの真ん中を寄せるようにする
        radioButton.setSelected(false);

        // The button is transparent so that the panel's background, which is set per cell, shows
        // through.
        radioButton.setOpaque(false);

        setOpaque(true);

        setLayout(new BorderLayout());
        add(radioButton, BorderLayout.CENTER);


    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The value must be a non-null Boolean; null throws NullPointerException and other types
        // throw ClassCastException.
        Boolean b = (Boolean) value;

        radioButton.setSelected(b.booleanValue());

        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        }
        else {
            setForeground(table.getForeground());
            // In unselected rows, a true cell gets a light gray background so it stands out from
            // false cells.
            if (b.booleanValue()) {
                setBackground(Color.LIGHT_GRAY);
            }
            else {
                setBackground(table.getBackground());
            }
        }

        return this;
    }

    /**
     * ラジオボタンを返します。
     *
     * @return ラジオボタン
     */
    public JRadioButton getRadioButton() {
        return radioButton;
    }

}
