/*
 * Times one task with two clocks: start sets both, lap logs the time since the last lap, start or
 * resetLap and moves the lap clock, and end logs the total since start without moving anything.
 */
package unnamed;

import org.slf4j.Logger;

/** Logs at debug level how long a task and each of its steps took. */
public class PerformanceLog {
    private final Logger logger;
    private long started;
    private long lapStarted;

    public PerformanceLog(Logger logger) {
        this.logger = logger;
    }

    public void start(String task) {
        started = lapStarted = System.currentTimeMillis();
        logger.debug("{} started", task);
    }

    public void resetLap() {
        lapStarted = System.currentTimeMillis();
    }

    public void lap(String step) {
        long now = System.currentTimeMillis();
        // Example: laps at 100 and 250 ms after start log 100, then 150.
        logger.debug("{}: {} ms", step, now - lapStarted);
        lapStarted = now;
    }

    public void end(String task) {
        logger.debug("{} ended: {} ms", task, System.currentTimeMillis() - started);
    }
}
