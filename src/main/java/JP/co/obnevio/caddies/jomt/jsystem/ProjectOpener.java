package JP.co.obnevio.caddies.jomt.jsystem;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.ProjectManager;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.jomt.jview.ManagementView;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Iterator;

/** Opens project files for the running application. */
public class ProjectOpener {
    private boolean committing;

    /** The element selected in the project tree, or null. */
    public UModelElement getSelectedModel() {
        ManagementView window = WindowContext.getMainWindow();
        return window == null ? null : window.getSidePane().getProjectTreePart().getSelectedElement();
    }

    /** Set while a project-view command commits its transaction. */
    public void setCommitting(boolean committing) {
        this.committing = committing;
    }

    /** Opens the project file and shows the diagram that showTarget names ("" or null for none). */
    public void open(String path, String showTarget) {
        try {
            ProjectManager manager = AppContext.application.getProjectManager();
            manager.open(path);
            UDiagram diagram = findDiagram(manager.getCurrentProject(), showTarget);
            if (diagram != null) {
                manager.getMainWindow().showDiagram(diagram);
            }
        } catch (Exception e) {
            ErrorReporter.showException(e);
        }
    }

    /** The diagram the user works on, or null. */
    public UDiagram getCurrentDiagram() {
        return WindowContext.getCurrentDiagram();
    }

    /** The diagram whose name, or name qualified by its packages below the model ("a::b::name"), is target. */
    static UDiagram findDiagram(Project project, String target) {
        if (target == null || target.isEmpty()) {
            return null;
        }
        for (Iterator<?> i = project.doc.getRoot().entityIterator(); i.hasNext();) {
            Object e = i.next();
            if (e instanceof UDiagram) {
                String name = ((UDiagram) e).getNameString();
                for (UModelElement ns = ((UDiagram) e).getNamespace(); ns != null && ns.getNamespace() != null; ns = ns.getNamespace()) {
                    name = ns.getNameString() + "::" + name;
                }
                if (target.equals(((UDiagram) e).getNameString()) || target.equals(name)) {
                    return (UDiagram) e;
                }
            }
        }
        return null;
    }

    /** Shows the project's state, such as its file, in the main window. */
    public void updateProjectState(Project project) {
        if (AppContext.WindowContext.getMainWindow() != null) {
            AppContext.WindowContext.getMainWindow().updateTitle();
        }
    }

    /** Makes project, whose root was just replaced, the current one. */
    public void initProject(Project project) {
        ProjectContext.setCurrentProject(project);
    }
}
