package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provides the global exception handling for the application.
 * Handles uncaught exceptions; out-of-memory errors are reported with a dialog.
 */
public class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final Logger logger = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    /** Prevent duplicate OOM dialogs */
    private static boolean outOfMemoryReported = false;

    /**
     * Handles uncaught exceptions and errors
     * @param t The thread where the uncaught exception occurred
     * @param e The uncaught exception
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // OutOfMemoryError bypasses ErrorReporter and gets a one-time dialog instead.
        if(e instanceof OutOfMemoryError) {
            handleOutOfMemory(e);
        } else {
            try {
                ErrorReporter.report(e);
            } catch (Exception ex) {
                // Only the reporter's own failure ex is logged here; e is not passed to the
                // logger.
                logger.error("UNCAUGHT EXCEPTION HAS OCCURRED!!", ex);
            }
        }
    }

    /**
     * Show OOM dialog directly via JOptionPane.
     *
     * @param e Error
     */
    private static void handleOutOfMemory(Throwable e) {
        // Prevent duplicate dialogs from repeated OOM detection
        if (outOfMemoryReported) {
            return;
        }
        // The flag is set before logging and showing the dialog, so a further out-of-memory error
        // during those steps returns early.
        outOfMemoryReported = true;
        logger.error("error has occurred.", e);

        // JOptionPane dialogs are modal, so this call blocks the reporting thread until the dialog
        // is closed.
        JOptionPane.showMessageDialog(
            null,
            "Failed due to out of memory. Increase the heap size and restart Modelia.",
            "[OutOfMemory] Increase heap size and restart Modelia.",
            JOptionPane.PLAIN_MESSAGE);
    }
}
