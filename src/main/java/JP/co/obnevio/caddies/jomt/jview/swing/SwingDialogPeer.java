/*
 * Adapts a Swing JDialog as a presentation-support peer by passing it to the SwingDialog base
 * wrapper.
 */
package JP.co.obnevio.caddies.jomt.jview.swing;

import javax.swing.JDialog;

import JP.co.obnevio.caddies.jomt.jview.PresentationSupport;

import unnamed.SwingDialog;

public class SwingDialogPeer extends SwingDialog implements PresentationSupport {

    public SwingDialogPeer(JDialog dialog) {
        super(dialog);
    }

}
