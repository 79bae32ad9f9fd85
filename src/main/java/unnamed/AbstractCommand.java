package unnamed;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** A command that does its work in a background task, which start sets going. */
public abstract class AbstractCommand extends BaseCommand {
    /** Whether the progress dialog blocks the windows while the task runs. */
    protected boolean modal;
    protected Frame ownerFrame;
    protected boolean canceled;
    protected final TaskProgress progress = new TaskProgress();
    private String title;

    /** Starts the command; a subclass starts its task here. */
    public void start() {
    }

    /** Runs the task in the background once its progress dialog is open, then postOperation; without a screen, in this thread. */
    protected void runTask(Runnable task) {
        if (GraphicsEnvironment.isHeadless()) {
            task.run();
            postOperation();
            return;
        }
        JDialog dialog = progress.createDialog(ownerFrame, title, modal);
        Thread worker = new Thread(() -> {
            try {
                task.run();
            } finally {
                SwingUtilities.invokeLater(() -> {
                    dialog.dispose();
                    postOperation();
                });
            }
        }, getName());
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                worker.start();
            }
        });
        dialog.setVisible(true);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    protected boolean isAvailable() {
        return true;
    }

    /** Runs on the event thread once the task has ended. */
    public void postOperation() {
    }

    public void cancel() {
        canceled = true;
    }

    protected void invokeCommand(BaseCommand command) {
        command.execute();
    }
}
