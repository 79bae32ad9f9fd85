/*
 * Builds a project in memory without starting the application: it sets the system style resource,
 * makes a fresh project current, adds a class diagram and two classifier boxes in one store
 * transaction, and wraps the diagram in a 400 by 300 DiagramView with a drag-and-drop mode
 * attached. The mouse helpers dispatch synthetic events straight to the view component, so neither
 * a Robot nor screen coordinates are involved.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jcontrol.mode.DiagramDnDMode;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.StyleSupportAccessor;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;
import org.junit.jupiter.api.BeforeEach;

/** A project with a class diagram of two overlapping boxes, A behind B, in a view with its select mode. */
abstract class ViewFixture {
    Project project;
    DiagramView view;
    ClassifierPresentation a;
    ClassifierPresentation b;

    @BeforeEach
    void setUp() throws Exception {
        StyleSupportAccessor.setSystemResource(AppContext.getSystemResource());
        project = new Project(new JomtEntityStore());
        ProjectContext.setCurrentProject(project);
        UDiagram d = new UDiagram("Class Diagram");
        JomtEntityStore store = project.doc;
        // Both boxes are added inside this one transaction; box relies on it being open.
        store.beginTransaction();
        store.add(d);
        // A at (60, 60) with depth -1 and B at (120, 80) with depth -2.
        a = box(store, d, "A", 60, 60, -1);
        b = box(store, d, "B", 120, 80, -2);
        store.commitTransaction();
        view = new DiagramView(d);
        view.getComponent().setSize(400, 300);
        new DiagramDnDMode().setDiagramView(view);
    }

    /**
     * Adds the model element and its presentation to the store, links them on the diagram, and
     * only then sets location and depth; the store's transaction must be open.
     */
    static ClassifierPresentation box(JomtEntityStore store, UDiagram d, String name, double x, double y, int depth)
        throws Exception {
        UComponent c = new UComponent();
        c.setNameString(name);
        store.add(c);
        ClassifierPresentation p = new ClassifierPresentation();
        store.add(p);
        new SimpleDiagram(store, d).addPresentation(p, c);
        p.setLocation(new Pnt2d(x, y));
        p.setDepth(depth);
        return p;
    }

    void mouse(int id, int x, int y) {
        JComponent c = view.getComponent();
        // Holds the left-button mask on press and drag, and clears it on release.
        int down = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        c.dispatchEvent(new MouseEvent(c, id, 0, down, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * A single drag event jumps straight to the end point, with no steps in between.
     */
    void drag(int x0, int y0, int x1, int y1) {
        mouse(MouseEvent.MOUSE_PRESSED, x0, y0);
        mouse(MouseEvent.MOUSE_DRAGGED, x1, y1);
        mouse(MouseEvent.MOUSE_RELEASED, x1, y1);
    }
}
