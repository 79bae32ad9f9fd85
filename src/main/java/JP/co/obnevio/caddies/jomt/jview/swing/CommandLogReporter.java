package JP.co.obnevio.caddies.jomt.jview.swing;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;

import javax.swing.JOptionPane;

/** Asks the user whether the command log may be reported, and keeps the answer. */
public class CommandLogReporter {
    public void showSettingDialog() {
        int answer = JOptionPane.showConfirmDialog(null,
                ErrorReporter.getMessage("app", "report_command_log.message"), null, JOptionPane.YES_NO_OPTION);
        AppContext.preferences.setBoolean("jude.report_command_log", answer == JOptionPane.YES_OPTION);
    }
}
