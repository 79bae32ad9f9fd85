package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A double click in the selected list takes the chosen entries back, like the remove button. */
class SelectedListMouseHandler extends MouseAdapter {
    private final MultiSelectionDialog dialog;

    SelectedListMouseHandler(MultiSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            dialog.actionPerformed(new ActionEvent(new IndexedButton(0), ActionEvent.ACTION_PERFORMED, null));
        }
    }
}
