package JP.co.obnevio.caddies.jomt.jsystem;

import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/** Opens project files for the running application. */
public class ProjectOpener {
    /** Opens the project file; showTarget names a diagram to show, "" or null for none. */
    public void open(String path, String showTarget) {
        try {
            AppContext.application.getProjectManager().open(path);
        } catch (Exception e) {
            ErrorReporter.showException(e);
        }
    }

    /** The diagram the user works on, or null. */
    public UDiagram getCurrentDiagram() {
        return WindowContext.getCurrentDiagram();
    }
}
