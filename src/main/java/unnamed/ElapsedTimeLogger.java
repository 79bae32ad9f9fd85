/*
 * Times labelled steps in wall-clock milliseconds: start records the time under a label and logs a
 * begin line, and stop logs how long ago that was.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;

/** Logs the time taken between start and stop of a labelled step. */
public class ElapsedTimeLogger {
    private final Logger logger;
    private final Map<String, Long> starts = new HashMap<>();

    public ElapsedTimeLogger(Logger logger) {
        this.logger = logger;
    }

    public void start(String label) {
        starts.put(label, System.currentTimeMillis());
        logger.info("{} begin", label);
    }

    public void stop(String label) {
        // Removing the entry lets the label be timed again; a stop with no start logs 0 ms.
        Long start = starts.remove(label);
        logger.info("{} end ({} ms)", label, start == null ? 0 : System.currentTimeMillis() - start);
    }
}
