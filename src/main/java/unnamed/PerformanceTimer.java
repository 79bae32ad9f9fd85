package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;

/** Logs, at debug level, how long named tasks and the steps between marks take. */
public class PerformanceTimer {
    private final Logger logger;
    private final Map<String, Long> started = new HashMap<>();
    private long mark = System.currentTimeMillis();

    public PerformanceTimer(Logger logger) {
        this.logger = logger;
    }

    public void start(String name) {
        started.put(name, System.currentTimeMillis());
        mark();
    }

    public void mark() {
        mark = System.currentTimeMillis();
    }

    /** Logs the time since the last mark or split, then marks. */
    public void split(String step) {
        long now = System.currentTimeMillis();
        logger.debug("{}: {} ms", step, now - mark);
        mark = now;
    }

    public void stop(String name) {
        Long start = started.remove(name);
        if (start != null) {
            logger.debug("{}: {} ms in all", name, System.currentTimeMillis() - start);
        }
    }

    public void stopAll() {
        for (String name : started.keySet().toArray(new String[0])) {
            stop(name);
        }
    }
}
