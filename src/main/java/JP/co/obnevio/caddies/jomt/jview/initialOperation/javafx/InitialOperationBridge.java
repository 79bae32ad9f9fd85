package JP.co.obnevio.caddies.jomt.jview.initialOperation.javafx;

import javax.swing.SwingUtilities;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;

/** Hands what reaches the start page to the program: a dropped project file is opened. */
public class InitialOperationBridge {

    public void openProject( final String path ) {
        SwingUtilities.invokeLater(() -> open(path));
    }

    // Reflective until AppContext.projectOpener is merged; then: AppContext.projectOpener.open(path, "")
    private static void open( final String path ) {
        try {
            final Object opener = AppContext.class.getField("projectOpener").get(null);
            opener.getClass().getMethod("open", String.class, String.class).invoke(opener, path, "");
        } catch (final ReflectiveOperationException e) {
            InitialOperationController.logger.error("cannot open {}", path, e);
        }
    }
}
