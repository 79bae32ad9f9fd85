package unnamed;

import java.net.InetSocketAddress;
import java.net.Proxy;

/** The proxy the user set up: used only when the system's settings are not asked for. */
public class ProxySettings {
    private final boolean usePreconfig;
    private final boolean useProxy;
    private final String host;
    private final int port;

    public ProxySettings(boolean usePreconfig, boolean useProxy, String host, int port) {
        this.usePreconfig = usePreconfig;
        this.useProxy = useProxy;
        this.host = host;
        this.port = port;
    }

    public Proxy createProxy() {
        if (usePreconfig || !useProxy || host == null || host.trim().isEmpty()) {
            return Proxy.NO_PROXY;
        }
        return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host.trim(), port));
    }
}
