package unnamed;

import JP.co.obnevio.caddies.golf.view.swing.FontPanel;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** The modal font dialog: a FontPanel with OK and Cancel; OK takes only a valid size. */
public final class FontChooserDialog extends JDialog {
    private static Component owner;
    private final FontPanel fontPanel = new FontPanel();
    private int result;
    private String sizeError;

    private FontChooserDialog(Window parent) {
        super(parent, ModalityType.APPLICATION_MODAL);
        setName("font_chooser");
        JButton ok = new JButton(AppContext.getInstance().getString("projectview.button.ok.label"));
        JButton cancel = new JButton(AppContext.getInstance().getString("projectview.button.cancel.label"));
        ok.setName("ok");
        cancel.setName("cancel");
        ok.addActionListener(e -> {
            if (fontPanel.getSelectedFont() == null) {
                JOptionPane.showMessageDialog(this, sizeError, null, JOptionPane.ERROR_MESSAGE);
            } else {
                close(JOptionPane.OK_OPTION);
            }
        });
        cancel.addActionListener(e -> close(JOptionPane.CANCEL_OPTION));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(fontPanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    public static void setOwner(SwingComponent component) {
        owner = component.asComponent();
    }

    /** A new dialog over the owner set last. */
    public static FontChooserDialog getInstance() {
        return new FontChooserDialog(owner == null ? null : SwingUtilities.getWindowAncestor(owner) != null
            ? SwingUtilities.getWindowAncestor(owner) : owner instanceof Window ? (Window) owner : null);
    }

    public FontPanel getFontPanel() {
        return fontPanel;
    }

    /** This dialog has no preview besides the panel's label, no Apply button and no options (6: the resolution). */
    public void setPreviewVisible(boolean visible) {
    }

    public void setApplyButtonVisible(boolean visible) {
    }

    public void setOption(int option, int value) {
    }

    /** Shows the dialog until OK, Cancel or close; sizeError is shown when OK finds no valid size. */
    public int showDialog(String sizeError) {
        this.sizeError = sizeError;
        result = JOptionPane.CLOSED_OPTION;
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return result;
    }

    private void close(int option) {
        result = option;
        dispose();
    }

    public int getCancelOption() {
        return JOptionPane.CANCEL_OPTION;
    }

    public int getClosedOption() {
        return JOptionPane.CLOSED_OPTION;
    }
}
