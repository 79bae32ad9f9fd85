/*
 * A modal dialog base whose bottom strip holds OK and Cancel buttons, while subclasses place their
 * own chooser in the centre through setContent and report the chosen and unchosen items. OK sets
 * the confirmed flag before hiding the dialog, and Cancel only hides it. A caller shows the
 * dialog, then reads isConfirmed to learn which button closed it before asking for the item lists.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

/** Asks which of the items an import read are taken, and how; OK confirms. */
public abstract class ImportChooserDialog extends BaseDialog {
    /**
     * Starts false, and only the OK listener sets it; no shown code sets it back, so a dialog
     * shown again after OK still reports true.
     */
    private boolean confirmed;

    protected ImportChooserDialog(JFrame owner) {
        super(owner, true);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton(AppContext.getViewResources().getString("projectview.button.ok.label"));
        JButton cancel = new JButton(AppContext.getViewResources().getString("projectview.button.cancel.label"));
        ok.addActionListener(e -> {
            confirmed = true;
            setVisible(false);
        });
        cancel.addActionListener(e -> setVisible(false));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    /**
     * Subclasses call this once their chooser component is built; the buttons already sit in the
     * south region.
     */
    protected void setContent(JComponent content) {
        getContentPane().add(content, BorderLayout.CENTER);
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    /** The items chosen. */
    public abstract List getSelectedFiles();

    /** The items offered and not chosen. */
    public abstract List getExtraFiles();
}
