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
        // Settings are read on every request. Proxy and server prompts alike get the same
        // configured credentials, because the requestor type is not checked.
        final String userName = AppConfig.properties.getString("check_latest.user_name");
        final String userPassword = AppConfig.properties.getSecretString("check_latest.user_password");
        return new PasswordAuthentication(userName, userPassword.toCharArray());
    }

}
