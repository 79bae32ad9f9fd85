package unnamed;

import javax.swing.JCheckBox;

/** A check box of a dialog's options. */
public class OptionCheckBox extends JCheckBox {
    public OptionCheckBox(String label) {
        super(label);
    }
}
