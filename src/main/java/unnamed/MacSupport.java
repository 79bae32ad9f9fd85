package unnamed;

/** Mac desktop integration: the menu bar at the top of the screen. */
public class MacSupport {
    private static final MacSupport instance = new MacSupport();

    public static MacSupport getInstance() {
        return instance;
    }

    public void install() {
        System.setProperty("apple.laf.useScreenMenuBar", "true");
    }
}
