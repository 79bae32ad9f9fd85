package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;

import java.net.URL;

import unnamed.BaseCommand;

/** Opens a URL with the program the system has for it; a file URL opens the file. */
public class OpenURLCommand extends BaseCommand {
    private URL url;

    public void setURL(URL url) {
        this.url = url;
    }

    @Override
    public void execute() {
        try {
            JomtUtilities.openDocument(url);
        } catch (Exception e) {
            ErrorReporter.handleException(e);
            ErrorReporter.showError("app", "tell_open_fail.message");
        }
    }
}
