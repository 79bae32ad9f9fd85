package unnamed;

import java.net.ProxySelector;

/** Gives the JVM's own proxy selector, which follows the system's settings. */
public class ProxySelectorFactory {
    // Taken when the class loads, before the start page replaces the default.
    private static final ProxySelector SYSTEM = ProxySelector.getDefault();

    public ProxySelector getProxySelector() {
        return SYSTEM;
    }
}
