/*
 * Logging helpers over SLF4J. fail logs at error level with a fresh exception, so the log shows
 * the caller's stack trace.
 */
package JP.co.obnevio.caddies.golf.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Reports broken assumptions and plain messages to the log. */
public class AssertUtil {
    private static final Logger logger = LoggerFactory.getLogger(AssertUtil.class);
    public static boolean testMode;

    public static void printMessage(String message) {
        logger.info(message);
    }

    public static void fail() {
        logger.error("assertion failed", new IllegalStateException());
    }

    public static void warn(String message) {
        logger.warn(message);
    }
}
