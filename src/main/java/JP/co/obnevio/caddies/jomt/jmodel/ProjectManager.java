package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jcontrol.AutoSavePrjSeqCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.SetProjectPropertyCommand;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.ManagementView;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

/** Creates, opens and holds the project the program works on, and shows it in the main window. */
public class ProjectManager {
    private static final ProjectManager instance = new ProjectManager();

    public static ProjectManager getInstance() {
        return instance;
    }

    public Project getCurrentProject() {
        return ProjectContext.getCurrentProject();
    }

    public void initialize() {
        getMainWindow();
    }

    /** The main window, made and shown on first use. */
    public ManagementView getMainWindow() {
        if (WindowContext.getMainWindow() == null) {
            ManagementView window = new ManagementView();
            WindowContext.setMainWindow(window);
            window.show();
        }
        return WindowContext.getMainWindow();
    }

    /** A new project holds one empty model with an empty class diagram, which is shown. */
    public void createNewProject() {
        Project project = new Project(new JomtEntityStore());
        UModel model = new UModel();
        UDiagram diagram = new UDiagram("Class Diagram");
        try {
            project.doc.beginTransaction();
            model.setNameString("no_title");
            project.doc.add(model);
            diagram.setNameString("Class Diagram1");
            diagram.setNamespace(model);
            model.getOwnedElements().add(diagram);
            project.doc.add(diagram);
            project.doc.commitTransaction();
        } catch (BadTransactionException e) {
            throw new IllegalStateException(e);
        }
        setCurrentProject(project);
        // The new project takes the system's style values as its own.
        SetProjectPropertyCommand styles = new SetProjectPropertyCommand();
        styles.setMode("new");
        styles.execute();
        project.clearAllUndoableEdit();
        getMainWindow().showDiagram(diagram);
    }

    public void open(String path) throws Exception {
        setCurrentProject(Project.open(path));
    }

    /** Shows project; each of its edits starts an auto-save while that is enabled. */
    private void setCurrentProject(Project project) {
        ProjectContext.setCurrentProject(project);
        project.doc.addListener(entities -> {
            if (AutoSavePrjSeqCommand.isEnabled() && ProjectContext.getCurrentProject() == project) {
                new AutoSavePrjSeqCommand().execute();
            }
        });
        getMainWindow().setProject(project);
    }
}
