/*
 * Supplies one proxy, built from the check_latest settings in AppConfig, for every URI.
 */
package JP.co.obnevio.caddies.jomt.jview.initialOperation.javafx;

import java.io.IOException;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;
import unnamed.ProxySettings;

class PreconfiguredProxySelector extends ProxySelector {

    /**
     * Filled on the first select call and returned unchanged afterwards.
     */
    private List proxies = new ArrayList();

    final ConnectionCheckTask task;

    PreconfiguredProxySelector( final ConnectionCheckTask task ) {
        super();
        this.task = task;
    }

    @Override
    public List select( final URI uri ) {
        // Every URI gets the same single proxy, because uri is not consulted.
        if (this.proxies.isEmpty()) {
            // The settings are read once per selector instance, so later configuration changes
            // affect only selectors installed afterwards.
            final boolean usePreconfig = AppConfig.properties.getBoolean("check_latest.use_preconfig");
            final boolean useProxy = AppConfig.properties.getBoolean("check_latest.use_proxy");
            final String hostname = AppConfig.properties.getString("check_latest.proxy_address");
            final int port = AppConfig.properties.getIntWithDefault("check_latest.proxy_port");
            InitialOperationController.logger.debug("usePreconfig : {}", usePreconfig);
            InitialOperationController.logger.debug("useProxy : {}", useProxy);
            InitialOperationController.logger.debug("hostname : {}", hostname);
            InitialOperationController.logger.debug("port  {}", port);
            this.proxies.add(new ProxySettings(usePreconfig, useProxy, hostname, port).createProxy());
        }
        return this.proxies;
    }

    @Override
    public void connectFailed( final URI uri, final SocketAddress address, final IOException e ) {
        // A failed proxy connection is logged only, using the exception's message.
        InitialOperationController.logger.error(e.getMessage());
    }
}
