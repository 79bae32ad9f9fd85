package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jcontrol.mode.JomtMode;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** A palette entry: sets a new mode of jcontrol.mode, by class name, on the current diagram; "" is the default mode. */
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
            view.setMode(mode.isEmpty() ? null
                    : (JomtMode) Class.forName("JP.co.obnevio.caddies.jomt.jcontrol.mode." + mode).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException ex) {
            ErrorReporter.showException(ex);
        }
    }
}
