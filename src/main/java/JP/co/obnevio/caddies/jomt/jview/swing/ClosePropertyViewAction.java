/*
 * Swing action behind the property view's close button; each firing asks the owning peer to
 * collapse its property view.
 */
package JP.co.obnevio.caddies.jomt.jview.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClosePropertyViewAction extends AbstractAction {
    
    final SwingPropertyViewPeer owner;
    
    ClosePropertyViewAction(SwingPropertyViewPeer owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.closePropertyView();
    }
    
}
