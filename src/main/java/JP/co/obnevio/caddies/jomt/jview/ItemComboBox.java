package JP.co.obnevio.caddies.jomt.jview;

import javax.swing.JComboBox;

/** A combo box of a dialog's settings. */
public class ItemComboBox extends JComboBox {
}
