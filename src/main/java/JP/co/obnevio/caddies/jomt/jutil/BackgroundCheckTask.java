package JP.co.obnevio.caddies.jomt.jutil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The check for a newer version and the command-log report: with no update service to ask,
 * this task only logs so.
 */
public class BackgroundCheckTask implements Runnable {
    private static final Logger logger = LoggerFactory.getLogger(BackgroundCheckTask.class);

    public void run() {
        logger.info("no update service to check");
    }
}
