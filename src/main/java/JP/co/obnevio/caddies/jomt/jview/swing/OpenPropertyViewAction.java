package JP.co.obnevio.caddies.jomt.jview.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Button action that opens the property view of its peer. */
class OpenPropertyViewAction extends AbstractAction {
    final SwingPropertyViewPeer owner;

    OpenPropertyViewAction(SwingPropertyViewPeer owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.showPropertyView();
    }
}
