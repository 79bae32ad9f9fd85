/*
 * Checks whether a URL answers an HTTP HEAD request, then hands the result to a LoadPageTask on
 * the JavaFX application thread. Before connecting, it installs process-wide proxy settings, which
 * are either the system proxy or a preconfigured proxy with a credentials authenticator.
 */
package JP.co.obnevio.caddies.jomt.jview.initialOperation.javafx;

import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.ProxySelector;
import java.net.URL;

import javafx.application.Platform;

import JP.co.obnevio.caddies.golf.util.ProxyUtil;
import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;
import unnamed.ProxySelectorFactory;

/**
 * 指定されたURLへの接続を確認し、結果に応じてページを読み込むタスクです。
 *
 */
final class ConnectionCheckTask implements Runnable {

    final InitialOperationController controller;

    /**
     * コンストラクタです。接続確認先のURLを指定します。
     * @param url URL
     */
    ConnectionCheckTask( final InitialOperationController controller, final String url ) {
        this.controller = controller;
        this.url = url;
    }

    private final String url;

    @Override
    public void run() {
        // プロキシの設定
        configureProxy();

        final boolean connected = checkConnection(url);
        InitialOperationController.logger.trace("connected: {}", connected);
        // Platform.runLater moves the page load onto the JavaFX application thread, while the
        // check itself runs wherever this task runs.
        Platform.runLater(new LoadPageTask(controller, connected, url));
    }


    private void configureProxy() {
        InitialOperationController.logger.trace("set proxy for JavaFX");
        
        // Both the configuration flag and system proxy availability are required; otherwise the
        // proxy and authenticator built from the check_latest settings replace the JVM-wide
        // defaults.
        if (AppConfig.properties.getBoolean("check_latest.use_preconfig")
                &&ProxyUtil.isSystemProxyAvailable()) {
            // システムのプロキシ設定が利用できる環境の場合
            // システムプロクシを利用する
            ProxySelector.setDefault(new ProxySelectorFactory().getProxySelector());
        } else {
            // システムプロキシの代わりに独自のプロキシを設定
            ProxySelector.setDefault(new PreconfiguredProxySelector(this));
            Authenticator.setDefault(new ProxyCredentialsAuthenticator(this));
        }
    }


    /**
     * 接続が可能かどうかを返します。 3秒で接続のタイムアウトを行う。
     *
     * @param url URL
     *
     * @return 接続ができていた場合は true
     */
    @SuppressWarnings( "boxing" )
    private boolean checkConnection( final String url ) {
        InitialOperationController.logger.trace("start connection check: '{}'", url);

        boolean result = false;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection)new URL(url).openConnection();
            // The 3-second limit applies to establishing the connection.
            connection.setConnectTimeout(3_000);
            connection.setRequestMethod("HEAD");
            final int responseCode = connection.getResponseCode();
            // Only status 200 counts as connected; other codes and any exception leave result
            // false.
            result = responseCode == HttpURLConnection.HTTP_OK;
            InitialOperationController.logger.debug("Http connection response code: {}", responseCode);
        } catch (final Exception e) {
            InitialOperationController.logger.debug("Http connection can not be connected.");
        } finally {
            if (connection != null) {
                // The connection is always released, whether or not the request succeeded.
                connection.disconnect();
            }
        }
        return result;
    }

}
