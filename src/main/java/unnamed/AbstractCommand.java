package unnamed;

/** A command that does its work in a background task, which start sets going. */
public abstract class AbstractCommand extends BaseCommand {
    /** Starts the command; a subclass starts its task here. */
    public void start() {
    }

    protected void runTask(Runnable task) {
        new Thread(task, getName()).start();
    }
}
