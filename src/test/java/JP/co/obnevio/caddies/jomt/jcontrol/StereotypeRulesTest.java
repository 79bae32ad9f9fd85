/*
 * Tests, on the class-diagram fixture's project, that removing stereotypes through the
 * property-view command picks a new main stereotype and can be undone. It also tests that the
 * stereotype definitions of the profile follow the current project and are saved and read back
 * with its file. remove hands the command an iterator over the given stereotypes and executes it.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateControlClassMode;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The main-stereotype rule of the stereotype removal, and its undo; the profile of each project. */
class StereotypeRulesTest extends ClassDiagramFixture {
    /**
     * List.of rejects null elements, so every stereotype passed must be non-null.
     */
    void remove(UModelElement element, Object... stereotypes) {
        DeleteStereotypeFromPropViewCommand command = new DeleteStereotypeFromPropViewCommand();
        command.setElement(element);
        command.setStereotypeIterator(List.of(stereotypes).iterator());
        command.execute();
    }

    @Test
    void theNextStereotypeBecomesMainAndKeepsTheIconWhenItHasOneAndUndoBringsTheRemovedBack() throws Exception {
        // The control class is placed at (50, 50) through the fixture's place, so control is its
        // first, main stereotype.
        IJomtPresentation box = (IJomtPresentation) place(new CreateControlClassMode(), 50, 50);
        UModelElement cls = box.getModel();
        // The two extra stereotypes are added in a committed transaction of their own, so they are
        // in the store before any removal runs.
        project.doc.beginTransaction();
        new SimpleModelElement(project.doc, cls).addStereotype("entity");
        new SimpleModelElement(project.doc, cls).addStereotype("note");
        project.doc.commitTransaction();
        UStereotype control = cls.getStereotype();
        // Index 2 is the third stereotype: "note", after control and "entity".
        UStereotype note = (UStereotype) cls.getStereotypes().get(2);
        // Removing a stereotype that is not the main one leaves control as the main stereotype.
        remove(cls, note);
        assertSame(control, cls.getStereotype());
        // Removing the main stereotype makes the next one, "entity", the main stereotype, and the
        // box's notation type is then 1.
        remove(cls, control);
        assertEquals("entity", cls.getStereotypeString());
        assertEquals(1, box.getNotationType());
        // One undo reverses only the last removal. Control is back as the main stereotype, linked
        // to cls and in the store, while note, removed earlier, stays out of the store.
        project.undoManager.undo();
        assertSame(control, cls.getStereotype());
        assertTrue(control.getExtendedElements().contains(cls) && project.doc.contains(control));
        assertFalse(project.doc.contains(note));
    }

    int definitions() {
        // Read through UMLProfileManager.instance(). The count changes as the current project
        // changes, from 1 to 0 and back to 1.
        return UMLProfileManager.instance().getProfile("jude.profiles").getStereotypeDefinitions().size();
    }

    @Test
    void eachProjectHasItsOwnProfileWhichIsSavedWithIt(@TempDir Path dir) throws Exception {
        new AddStereotypeDefinitionCommand().execute();
        assertEquals(1, definitions());
        String file = dir.resolve("p.asta").toString();
        project.doc.writeRoot(file);
        // A new, empty project made current shows none of the saved definitions.
        ProjectContext.setCurrentProject(new Project(new JomtEntityStore()));
        assertEquals(0, definitions());
        JomtEntityStore read = new JomtEntityStore();
        // The read store gets its root before it is wrapped in a project and made current, after
        // which the saved definition is back.
        read.setRoot(read.readRoot(file));
        ProjectContext.setCurrentProject(new Project(read));
        assertEquals(1, definitions());
    }
}
