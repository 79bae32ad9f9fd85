/*
 * Stores the instance being built as AppContext's application, so constructing a subclass makes it
 * current and any later one replaces it.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ProjectManager;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;

/** The running application; there is one per program. */
public abstract class BaseApplication {
    protected BaseApplication() {
        AppContext.application = this;
    }

    public abstract boolean start(String[] args);

    public ProjectManager getProjectManager() {
        return ProjectManager.getInstance();
    }
}
