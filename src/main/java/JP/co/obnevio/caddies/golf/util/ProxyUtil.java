package JP.co.obnevio.caddies.golf.util;

/** Proxy facts of the running JVM. */
public class ProxyUtil {
    /** True when the JVM reads the system's proxy settings (java.net.useSystemProxies). */
    public static boolean isSystemProxyAvailable() {
        return Boolean.getBoolean("java.net.useSystemProxies");
    }
}
