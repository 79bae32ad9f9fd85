/*
 * Opens the installed help manual: its path is built once, when the command is created, from the
 * installed path and the "url.manual" setting, and execute opens it as a file URL only if the file
 * exists and can be read. A missing file and any failure to open both show the same warning, and
 * failures are also logged.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtilities2;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;

import java.io.File;
import java.net.MalformedURLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.BaseCommand;

public class JudeHelpCommand extends BaseCommand {

    protected String helpUrl =
        getInstalledPath() + AppContext.AppConfig.getStringValue("url.manual");

    /** LOGGER */
    private static final Logger logger = 
        LoggerFactory.getLogger(JudeHelpCommand.class);

    /**
     * インストールパスを返します。
     */
    public String getInstalledPath() {
        return JomtUtilities2.getInstalledPath();
    }

    /**
     * ヘルプを実行します。
     */
    @Override
    public void execute() {
        File helpFile = new File(helpUrl);
        if (helpFile.exists() && helpFile.canRead()) {
            try {
                JomtUtilities.openDocument(helpFile.toURI().toURL());
            } catch (MalformedURLException e) {
                showOpenHelpError();
                logger.error("error has occurred.", e);
            } catch (Exception e) {
                showOpenHelpError();
                logger.error("error has occurred.", e);
            }
        } else {
            showOpenHelpError();
        }
    }

    /**
     * A failure while showing the warning is passed to ErrorReporter.handleException instead of
     * propagating out of execute.
     */
    private void showOpenHelpError() {
        try {
            ErrorReporter.showWarning("app", "tell_open_jude_help_fail.message");
        } catch (Exception warnE) {
            ErrorReporter.handleException(warnE);
        }
    }
}
