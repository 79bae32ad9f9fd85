package JP.co.obnevio.caddies.jomt.jutil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * STAND-IN for the check for a newer version and the command-log report: the maker's update
 * service cannot be had, so this task only logs that it has nothing to ask.
 */
public class BackgroundCheckTask implements Runnable {
    private static final Logger logger = LoggerFactory.getLogger(BackgroundCheckTask.class);

    public void run() {
        logger.info("no update service to check");
    }
}
