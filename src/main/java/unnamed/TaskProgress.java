/*
 * Carries a background task's percent and messages to a dialog, and the dialog's cancel request
 * back to the task. Worker calls write the volatile fields and queue the widget updates on the
 * Swing thread with invokeLater. Cancel only sets a flag, which the task sees as a CancelException
 * at its next setProgress call.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.util.CancelException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** The progress of a background task, in percent, with its messages; after Cancel, setProgress throws. */
public class TaskProgress {
    private volatile int value;
    private volatile boolean canceled;
    private final JProgressBar bar = new JProgressBar(0, 100);
    private final JTextArea text = new JTextArea(8, 40);

    public void setProgress(int value) throws CancelException {
        if (canceled) {
            throw new CancelException();
        }
        this.value = value;
        // The bar's model clamps to 0..100, so setProgress(150) shows a full bar while getProgress
        // returns 150.
        SwingUtilities.invokeLater(() -> bar.setValue(value));
    }

    public int getProgress() {
        return value;
    }

    public void appendMessage(String message) {
        // Appended as given, so callers supply their own line breaks.
        SwingUtilities.invokeLater(() -> text.append(message));
    }

    public void cancel() {
        canceled = true;
    }

    /** A dialog that shows the progress, with a Cancel button. */
    JDialog createDialog(Frame owner, String title, boolean modal) {
        JDialog dialog = new JDialog(owner, title, modal);
        // Closing the window does nothing; the Cancel button only requests cancellation and does
        // not close the dialog.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        JPanel panel = new JPanel(new BorderLayout(4, 4));
        text.setEditable(false);
        panel.add(bar, BorderLayout.NORTH);
        panel.add(new JScrollPane(text), BorderLayout.CENTER);
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> cancel());
        panel.add(cancel, BorderLayout.SOUTH);
        dialog.getContentPane().add(panel);
        dialog.setMinimumSize(new Dimension(400, 200));
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        return dialog;
    }
}
