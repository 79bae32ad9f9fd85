package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

import java.util.Iterator;

/** Gives the models of the current project. */
public final class DefaultModelProvider {
    private DefaultModelProvider() {
    }

    /** The top model of the current project, or null. */
    public static UModel getCurrentModel() {
        Project project = ProjectContext.getCurrentProject();
        if (project == null) {
            return null;
        }
        for (Iterator it = project.doc.getRoot().entityIterator(); it.hasNext();) {
            Object e = it.next();
            if (e instanceof UModel) {
                return (UModel) e;
            }
        }
        return null;
    }
}
