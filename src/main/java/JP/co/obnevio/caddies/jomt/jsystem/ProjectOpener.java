package JP.co.obnevio.caddies.jomt.jsystem;

import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;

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
}
