package unnamed;

import org.slf4j.Logger;

/** Logs the begin and end of named steps, with the time each took. */
public class Tracer {
    private final Logger logger;
    private long start;

    public Tracer(Logger logger) {
        this.logger = logger;
    }

    public void begin(String step) {
        start = System.currentTimeMillis();
        logger.debug("begin {}", step);
    }

    public void end(String step) {
        logger.debug("end {} ({} ms)", step, System.currentTimeMillis() - start);
    }
}
