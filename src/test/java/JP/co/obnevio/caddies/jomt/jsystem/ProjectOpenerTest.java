/*
 * Tests ProjectOpener.findDiagram, which finds a diagram in the project's store by its name alone
 * or by package names joined with :: below the model. The model's own name is not part of the
 * path.
 */
package JP.co.obnevio.caddies.jomt.jsystem;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackageImp;

import org.junit.jupiter.api.Test;

class ProjectOpenerTest {
    Project project = new Project(new JomtEntityStore());

    /**
     * Adds to the project's store a class diagram with this name, owned by the namespace.
     */
    UDiagram diagram(String name, UNamespace owner) {
        UDiagram d = new UDiagram("Class Diagram");
        d.setNameString(name);
        d.setNamespace(owner);
        project.doc.add(d);
        return d;
    }

    @Test
    void showTargetIsADiagramNameOrItsPackagePathBelowTheModel() {
        UModel model = new UModel();
        model.setNameString("m");
        UPackageImp pkg = new UPackageImp();
        pkg.setNameString("p");
        pkg.setNamespace(model);
        UDiagram top = diagram("A", model);
        UDiagram inner = diagram("B", pkg);
        assertSame(top, ProjectOpener.findDiagram(project, "A"));
        assertSame(inner, ProjectOpener.findDiagram(project, "B"));
        assertSame(inner, ProjectOpener.findDiagram(project, "p::B"));
        // A path that begins with the model name finds nothing, a name with different case finds
        // nothing, and an empty or null name gives null.
        assertNull(ProjectOpener.findDiagram(project, "m::p::B"));
        assertNull(ProjectOpener.findDiagram(project, "b"));
        assertNull(ProjectOpener.findDiagram(project, ""));
        assertNull(ProjectOpener.findDiagram(project, null));
    }
}
