package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

/** Creates, opens and holds the project the program works on. */
public class ProjectManager {
    private static final ProjectManager instance = new ProjectManager();

    public static ProjectManager getInstance() {
        return instance;
    }

    public Project getCurrentProject() {
        return ProjectContext.getCurrentProject();
    }

    public void initialize() {
    }

    /** A new project holds one empty model. */
    public void createNewProject() {
        Project project = new Project(new JomtEntityStore());
        try {
            project.doc.beginTransaction();
            UModel model = new UModel();
            model.setNameString("no_title");
            project.doc.add(model);
            project.doc.commitTransaction();
        } catch (BadTransactionException e) {
            throw new IllegalStateException(e);
        }
        project.clearAllUndoableEdit();
        ProjectContext.setCurrentProject(project);
    }

    public void open(String path) throws Exception {
        ProjectContext.setCurrentProject(Project.open(path));
    }
}
