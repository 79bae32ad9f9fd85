package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jcontrol.mode.JomtMode;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** A palette entry: sets a new mode of jcontrol.mode, by class name ("Name%arg" tells it arg), on the current diagram; "" is the default mode. */
public class ModeAction extends AbstractAction {
    private final String mode;

    public ModeAction(String mode) {
        this.mode = mode;
        putValue(ACTION_COMMAND_KEY, mode);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DiagramView view = WindowContext.getCurrentDiagramView();
        if (view == null) {
            return;
        }
        try {
            String[] entry = mode.split("%", 2);
            JomtMode m = entry[0].isEmpty() ? null
                    : (JomtMode) Class.forName("JP.co.obnevio.caddies.jomt.jcontrol.mode." + entry[0]).getDeclaredConstructor().newInstance();
            if (m != null && entry.length > 1) {
                m.setArgumentString(entry[1]);
            }
            view.setMode(m);
        } catch (ReflectiveOperationException ex) {
            ErrorReporter.showException(ex);
        }
    }
}
