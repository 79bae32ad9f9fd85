package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jcontrol.mode.DiagramDnDMode;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.JomtMode;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.StyleSupportAccessor;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeEach;

/** A project whose model holds an empty class diagram, shown in a view with its select mode; boxes are made with the palette modes. */
abstract class ClassDiagramFixture {
    Project project;
    UModel model;
    DiagramView view;

    @BeforeEach
    void setUp() throws Exception {
        StyleSupportAccessor.setSystemResource(AppContext.getSystemResource());
        project = new Project(new JomtEntityStore());
        ProjectContext.setCurrentProject(project);
        model = new UModel();
        UDiagram d = new UDiagram("Class Diagram");
        d.setNamespace(model);
        model.getOwnedElements().add(d);
        project.doc.add(model);
        project.doc.add(d);
        view = new DiagramView(d);
        view.getComponent().setSize(600, 400);
        new DiagramDnDMode().setDiagramView(view);
    }

    /** The presentation made last on the diagram. */
    IUPresentation last() {
        java.util.List<IUPresentation> all = view.getDiagram().getPresentations();
        return all.get(all.size() - 1);
    }

    /** A box made by a click of mode at (x, y). */
    IUPresentation place(JomtMode mode, int x, int y) {
        view.setMode(mode);
        click(x, y, 0);
        return last();
    }

    /** A line drawn with mode from (x0, y0) to (x1, y1). */
    IUPresentation draw(JomtMode mode, int x0, int y0, int x1, int y1) {
        view.setMode(mode);
        mouse(MouseEvent.MOUSE_PRESSED, x0, y0, 0);
        mouse(MouseEvent.MOUSE_DRAGGED, x1, y1, 0);
        mouse(MouseEvent.MOUSE_RELEASED, x1, y1, 0);
        return last();
    }

    void click(int x, int y, int modifiers) {
        mouse(MouseEvent.MOUSE_PRESSED, x, y, modifiers);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, modifiers);
    }

    /** On the event thread, as a user's mouse is: a message box it opens is then shown from there. */
    void mouse(int id, int x, int y, int modifiers) {
        JComponent c = view.getComponent();
        int down = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        try {
            SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, 0, down | modifiers, x, y, 1, false, MouseEvent.BUTTON1)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
