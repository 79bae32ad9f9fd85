package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;

import java.awt.Desktop;
import java.io.File;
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
            if ("file".equals(url.getProtocol())) {
                Desktop.getDesktop().open(new File(url.toURI()));
            } else {
                Desktop.getDesktop().browse(url.toURI());
            }
        } catch (Exception e) {
            ErrorReporter.handleException(e);
            ErrorReporter.showError("app", "tell_open_fail.message");
        }
    }
}
