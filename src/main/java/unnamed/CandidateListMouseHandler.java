package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A double click in the candidate list adds the chosen candidates, like the add button. */
class CandidateListMouseHandler extends MouseAdapter {
    private final MultiSelectionDialog dialog;

    CandidateListMouseHandler(MultiSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            dialog.actionPerformed(new ActionEvent(new IndexedButton(2), ActionEvent.ACTION_PERFORMED, null));
        }
    }
}
