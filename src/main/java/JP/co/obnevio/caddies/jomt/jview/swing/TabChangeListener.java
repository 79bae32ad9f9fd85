/*
 * Forwards tab selection changes of the peer's tabbed pane to the owning ManagementView, as the
 * presentation view shown on that tab. setActive(false) mutes it, so selection changes made while
 * it is inactive are not forwarded.
 */
package JP.co.obnevio.caddies.jomt.jview.swing;

import JP.co.obnevio.caddies.jomt.jview.ManagementView;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Tells the main window which diagram tab the user selected, while active. */
class TabChangeListener implements ChangeListener {
    private final SwingManagementViewPeer peer;
    private boolean active = true;

    TabChangeListener(SwingManagementViewPeer peer) {
        this.peer = peer;
    }

    void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        int index = peer.tabbedPane.getSelectedIndex();
        // -1 means no tab is selected, for example after the last tab was removed.
        if (active && index >= 0) {
            ((ManagementView) peer.getOwner()).selectPresentationView(peer.getPresentationViewAt(index));
        }
    }
}
