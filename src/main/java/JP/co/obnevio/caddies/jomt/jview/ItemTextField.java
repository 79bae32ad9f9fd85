package JP.co.obnevio.caddies.jomt.jview;

import javax.swing.JTextField;

/** A one-line property field; Enter applies it. */
public class ItemTextField extends JTextField {
    public ItemTextField(int columns) {
        super(columns);
    }
}
