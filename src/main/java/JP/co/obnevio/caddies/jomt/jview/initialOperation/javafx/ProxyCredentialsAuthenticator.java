package JP.co.obnevio.caddies.jomt.jview.initialOperation.javafx;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

import JP.co.obnevio.caddies.jomt.jsystem.AppConfig;

class ProxyCredentialsAuthenticator extends Authenticator {

    final ConnectionCheckTask task;

    ProxyCredentialsAuthenticator( final ConnectionCheckTask task ) {
        super();
        this.task = task;
    }

    @Override
    protected  PasswordAuthentication getPasswordAuthentication() {
        // Settings are read on every request. Only the proxy's prompt gets the configured
        // credentials; a server's prompt gets none.
        if (getRequestorType() != RequestorType.PROXY) {
            return null;
        }
        final String userName = AppConfig.properties.getString("check_latest.user_name");
        final String userPassword = AppConfig.properties.getSecretString("check_latest.user_password");
        return new PasswordAuthentication(userName, userPassword.toCharArray());
    }

}
