package JP.co.obnevio.caddies.jomt.jutil;

/** Set while an import writes into the project, so that other edits can wait for it. */
public class ImportGuard {
    private static final ImportGuard instance = new ImportGuard();
    private volatile boolean locked;

    public static ImportGuard getInstance() {
        return instance;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
