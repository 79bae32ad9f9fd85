/*
 * A mouse listener for a tabbed pane. It pops up a shared menu over the tab under the mouse and
 * runs an action on a double click on a tab. Press and release both go to showPopup because
 * platforms differ in which of them is the popup trigger.
 */
package JP.co.obnevio.caddies.jomt.jview.swing;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

import unnamed.ActionButton;

/** Shows the tab popup on a tab; a double click on a tab runs the action. */
class TabPopupListener extends MouseAdapter {
    private final JTabbedPane tabs;
    private final JPopupMenu popup;
    private final ActionButton action;

    TabPopupListener(JTabbedPane tabs, JPopupMenu popup, ActionButton action) {
        this.tabs = tabs;
        this.popup = popup;
        this.action = action;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Clicks on the empty strip beside the tabs give index -1 and are ignored.
        if (e.getClickCount() == 2 && tabs.indexAtLocation(e.getX(), e.getY()) >= 0) {
            action.actionPerformed(new ActionEvent(tabs, ActionEvent.ACTION_PERFORMED, null));
        }
    }

    private void showPopup(MouseEvent e) {
        int index = tabs.indexAtLocation(e.getX(), e.getY());
        if (e.isPopupTrigger() && index >= 0) {
            // Makes the clicked tab the selected one before the menu appears.
            tabs.setSelectedIndex(index);
            popup.show(tabs, e.getX(), e.getY());
        }
    }
}
