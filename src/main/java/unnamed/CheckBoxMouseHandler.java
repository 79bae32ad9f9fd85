package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Reads the candidates again when the include-sublayers box is clicked. */
class CheckBoxMouseHandler extends MouseAdapter {
    private final MultiSelectionDialog dialog;

    CheckBoxMouseHandler(MultiSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        dialog.valueChanged(null);
    }
}
