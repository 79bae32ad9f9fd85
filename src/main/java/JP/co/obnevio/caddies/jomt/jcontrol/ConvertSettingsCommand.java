/*
 * Shows a ConvertSettings panel in a modal OK/Cancel dialog over the main window's frame and saves
 * the settings only when OK is chosen.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ConvertSettings;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;

import javax.swing.JOptionPane;

import unnamed.BaseCommand;
import unnamed.ComponentWrapper;

/** Shows the conversion settings, loaded, and saves them on OK. */
public class ConvertSettingsCommand extends BaseCommand {
    @Override
    public void execute() {
        ConvertSettings settings = new ConvertSettings();
        // The main window's component is cast to ComponentWrapper to get its frame as the dialog's
        // parent.
        int answer = JOptionPane.showConfirmDialog(
                ((ComponentWrapper) AppContext.WindowContext.getMainWindow().getComponent()).getFrame(),
                settings.getComponent(), ErrorReporter.getMessage("app", "ui.convert_settings.title"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // Cancel or closing the dialog drops any edits made in the panel.
        if (answer == JOptionPane.OK_OPTION) {
            settings.saveSettings();
        }
    }
}
