package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;

import java.awt.GraphicsEnvironment;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Shows messages and errors to the user, or logs them when there is no screen. */
public class ErrorReporter {
    private static final Logger logger = LoggerFactory.getLogger(ErrorReporter.class);
    private static final String BUNDLES = "JP.co.obnevio.caddies.jomt.resource.";

    public static void initialize() {
        ResourceBundle.clearCache();
    }

    /** The text of a message key in a bundle ("app", "uml", ...); the key itself when missing. */
    public static String getMessage(String bundle, String key) {
        try {
            return ResourceBundle.getBundle(BUNDLES + bundle).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public static void showErrorMessage(String bundle, String key, Object[] args) {
        show(MessageFormat.format(getMessage(bundle, key), args), JOptionPane.ERROR_MESSAGE);
    }

    /** A warning with a description of what it is about. */
    public static void showAlert(String bundle, String key, String description) {
        show(MessageFormat.format(getMessage(bundle, key), description), JOptionPane.WARNING_MESSAGE);
    }

    public static void showWarning(String bundle, String key) {
        show(getMessage(bundle, key), JOptionPane.WARNING_MESSAGE);
    }

    public static void showMessage(String bundle, String key) {
        show(getMessage(bundle, key), JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showMessage(String bundle, String key, Object[] args) {
        show(MessageFormat.format(getMessage(bundle, key), args), JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showError(String bundle, String key) {
        show(getMessage(bundle, key), JOptionPane.ERROR_MESSAGE);
    }

    public static void showError(Throwable ex) {
        showException(ex);
    }

    /** Records an error the user has been told of. */
    public static void reportError(Throwable ex) {
        logger.error("error has occurred.", ex);
    }

    public static void handleException(Throwable ex) {
        logger.error("error has occurred.", ex);
    }

    /** Asks a yes/no question: 0 is yes, 1 is no; with no screen the answer is no. */
    public static int showConfirm(String bundle, String key) {
        if (GraphicsEnvironment.isHeadless() || AppContext.isCommandLineMode()) {
            logger.warn(getMessage(bundle, key));
            return JOptionPane.NO_OPTION;
        }
        return JOptionPane.showConfirmDialog(null, getMessage(bundle, key), null, JOptionPane.YES_NO_OPTION);
    }

    public static void showException(Throwable ex) {
        logger.error("error has occurred.", ex);
        show(ex.toString(), JOptionPane.ERROR_MESSAGE);
    }

    public static void report(Throwable ex) {
        showException(ex);
    }

    private static void show(String message, int type) {
        if (GraphicsEnvironment.isHeadless() || AppContext.isCommandLineMode()) {
            logger.warn(message);
        } else {
            JOptionPane.showMessageDialog(null, message, null, type);
        }
    }
}
