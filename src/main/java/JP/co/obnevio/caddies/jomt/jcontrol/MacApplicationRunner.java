package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.Jude;

import unnamed.BaseApplication;

/** Starts the program on a Mac, named by the system resource jude.mac_application_runner. */
public class MacApplicationRunner {
    public BaseApplication getApplication() {
        return new Jude();
    }
}
