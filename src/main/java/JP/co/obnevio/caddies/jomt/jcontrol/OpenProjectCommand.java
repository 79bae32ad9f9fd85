/*
 * Lets the user pick a file in an open dialog over the main window and passes its absolute path,
 * with an empty second argument, to the application's project opener; a cancelled or closed dialog
 * opens nothing.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;

import javax.swing.JFileChooser;

import unnamed.BaseCommand;

/** Opens the project file that the user chooses. */
public class OpenProjectCommand extends BaseCommand {
    @Override
    public void execute() {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(WindowContext.getMainWindow().getComponent().asComponent()) == JFileChooser.APPROVE_OPTION) {
            AppContext.projectOpener.open(chooser.getSelectedFile().getAbsolutePath(), "");
        }
    }
}
