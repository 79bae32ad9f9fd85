package unnamed;

import javax.swing.JButton;

/** An arrow button of the multi-selection dialog: 3 adds all, 2 adds the chosen, 0 removes the chosen, 1 removes all. */
public class IndexedButton extends JButton {
    private static final String[] LABELS = {"<", "<<", ">", ">>"};
    private final int index;

    public IndexedButton(int index) {
        super(LABELS[index]);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
