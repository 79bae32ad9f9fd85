package JP.co.obnevio.caddies.jomt.jutil;

import javax.swing.SwingUtilities;

/** Runs tasks on the Swing thread; inline when already there. */
public class SwingTaskRunner {
    public static void invokeAndWait(Runnable task) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeAndWait(task);
        }
    }

    public static void invokeLater(Runnable task) {
        SwingUtilities.invokeLater(task);
    }
}
