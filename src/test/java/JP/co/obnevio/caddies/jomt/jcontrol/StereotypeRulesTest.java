package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jcontrol.mode.CreateControlClassMode;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The main-stereotype rule of the stereotype removal, and its undo. */
class StereotypeRulesTest extends ClassDiagramFixture {
    void remove(UModelElement element, Object... stereotypes) {
        DeleteStereotypeFromPropViewCommand command = new DeleteStereotypeFromPropViewCommand();
        command.setElement(element);
        command.setStereotypeIterator(List.of(stereotypes).iterator());
        command.execute();
    }

    @Test
    void theNextStereotypeBecomesMainAndKeepsTheIconWhenItHasOneAndUndoBringsTheRemovedBack() throws Exception {
        IJomtPresentation box = (IJomtPresentation) place(new CreateControlClassMode(), 50, 50);
        UModelElement cls = box.getModel();
        project.doc.beginTransaction();
        new SimpleModelElement(project.doc, cls).addStereotype("entity");
        new SimpleModelElement(project.doc, cls).addStereotype("note");
        project.doc.commitTransaction();
        UStereotype control = cls.getStereotype();
        UStereotype note = (UStereotype) cls.getStereotypes().get(2);
        remove(cls, note);
        assertSame(control, cls.getStereotype());
        remove(cls, control);
        assertEquals("entity", cls.getStereotypeString());
        assertEquals(1, box.getNotationType());
        project.undoManager.undo();
        assertSame(control, cls.getStereotype());
        assertTrue(control.getExtendedElements().contains(cls) && project.doc.contains(control));
        assertFalse(project.doc.contains(note));
    }
}
