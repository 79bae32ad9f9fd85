package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;

/** The save button: the current diagram goes back to its default mode, then the project is saved. */
public class SavePrjWithModeChangeCommand extends SavePrjCommand {
    @Override
    public void execute() {
        DiagramView view = WindowContext.getCurrentDiagramView();
        if (view != null) {
            view.setMode(null);
        }
        super.execute();
    }
}
