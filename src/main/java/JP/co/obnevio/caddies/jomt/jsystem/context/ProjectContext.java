/*
 * Holds the current project in static state shared by every caller.
 */
package JP.co.obnevio.caddies.jomt.jsystem.context;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

/** The project the window works on. */
public final class ProjectContext {
    private static Project currentProject;

    public static Project getCurrentProject() {
        return currentProject;
    }

    /**
     * The UML helper's entity store follows the project's document, and setting the project to
     * null clears the store too.
     */
    public static void setCurrentProject(Project project) {
        currentProject = project;
        SimpleUmlUtil.setEntityStore(project == null ? null : project.doc);
    }
}
