package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

import java.util.Iterator;

/** The model tree of the current project. */
public final class ProjectModel {
    private ProjectModel() {
    }

    /** The top model of the current project, or null. */
    public static UModel getRootModel() {
        Project project = ProjectContext.getCurrentProject();
        for (Iterator<?> i = project == null ? null : project.doc.getRoot().entityIterator(); i != null && i.hasNext();) {
            Object e = i.next();
            if (e instanceof UModel && ((UModel) e).getNamespace() == null) {
                return (UModel) e;
            }
        }
        return null;
    }
}
