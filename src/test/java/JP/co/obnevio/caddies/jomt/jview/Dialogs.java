package JP.co.obnevio.caddies.jomt.jview;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.stream.Stream;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Answers the dialogs a job shows, as a user would: message boxes are closed, a file chooser takes file. */
public final class Dialogs {
    private static volatile File chosen;
    private static volatile File[] several;
    private static Thread answerer;

    private Dialogs() {
    }

    public static synchronized void answer(File file) {
        chosen = file;
        several = null;
        if (answerer != null) {
            return;
        }
        answerer = new Thread(() -> {
            while (true) {
                try {
                    answerAll();
                } catch (RuntimeException e) {
                    // a window that changed while it was looked at is seen again next time
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        answerer.setDaemon(true);
        answerer.start();
    }

    /** As answer, with all of files chosen at once, in a chooser that takes several. */
    public static synchronized void answer(File first, File... more) {
        answer(first);
        several = Stream.concat(Stream.of(first), Arrays.stream(more)).toArray(File[]::new);
    }

    /** Stops answering, so that later tests see their own dialogs. */
    public static synchronized void stop() {
        if (answerer != null) {
            answerer.interrupt();
            answerer = null;
        }
    }

    private static void answerAll() {
        // A modal box closed before the thread that shows it has entered its wait would leave that
        // thread waiting for ever: answer only when every modal box shown has its thread waiting.
        long shown = Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && w instanceof Dialog && ((Dialog) w).isModal()).count();
        long waiting = Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
            .filter(f -> f.getClassName().equals("java.awt.WaitDispatchSupport") && f.getMethodName().equals("enter")).count();
        if (waiting < shown) {
            return;
        }
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof JDialog) {
                Component c = find(((JDialog) w).getContentPane());
                if (c instanceof JOptionPane) {
                    SwingUtilities.invokeLater(w::dispose);
                } else if (c instanceof JFileChooser) {
                    File f = chosen;
                    File[] all = several;
                    SwingUtilities.invokeLater(() -> {
                        ((JFileChooser) c).setSelectedFile(f);
                        if (all != null) {
                            ((JFileChooser) c).setSelectedFiles(all);
                        }
                        ((JFileChooser) c).approveSelection();
                    });
                }
            }
        }
    }

    private static Component find(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JOptionPane || child instanceof JFileChooser) {
                return child;
            }
        }
        return c.getComponentCount() == 1 && c.getComponent(0) instanceof Container ? find((Container) c.getComponent(0)) : null;
    }
}
