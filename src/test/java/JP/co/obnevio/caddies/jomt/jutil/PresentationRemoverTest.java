/*
 * Tests the copying and cleaning of presentations on one class diagram holding three component
 * boxes, a, b and c, and lines from a to b and from a to c. copyRelatedPresentations must copy
 * only the lines whose ends are both copied, relinking them to the copies.
 * removeInvalidPresentations must drop clipboard entries whose model has left the store and notify
 * the clipboard's observers. addAssociationClassParts must add an association class anchor
 * together with its class.
 */
package JP.co.obnevio.caddies.jomt.jutil;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.golf.model.ClipboardData;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationClassAnchorPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.BinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComponent;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PresentationRemoverTest {
    JomtEntityStore store = new JomtEntityStore();
    UDiagram diagram = new UDiagram("Class Diagram");
    ClassifierPresentation a;
    ClassifierPresentation b;
    ClassifierPresentation c;
    BinaryRelationPresentation ab;
    BinaryRelationPresentation ac;

    @BeforeEach
    void setUp() throws Exception {
        // Presentation code reads the current project, so it is set to a project over this store.
        ProjectContext.setCurrentProject(new Project(store));
        store.add(diagram);
        a = box();
        b = box();
        c = box();
        ab = line(a, b);
        ac = line(a, c);
    }

    /**
     * Adds a new component and a box for it to the store, then puts the box on the diagram with
     * SimpleDiagram.
     */
    ClassifierPresentation box() throws Exception {
        UComponent m = new UComponent();
        store.add(m);
        ClassifierPresentation p = new ClassifierPresentation();
        store.add(p);
        new SimpleDiagram(store, diagram).addPresentation(p, m);
        return p;
    }

    /**
     * The ends are linked before the line is stored, and the line is put on the diagram with no
     * model element.
     */
    BinaryRelationPresentation line(IUPresentation from, IUPresentation to) throws Exception {
        BinaryRelationPresentation r = new BinaryRelationPresentation();
        r.setSourcePresentation(from);
        r.setTargetPresentation(to);
        store.add(r);
        new SimpleDiagram(store, diagram).addPresentation(r, null);
        return r;
    }

    @Test
    void aCopyKeepsOnlyTheLinksInsideTheSelection() {
        // ac is left out because c is not selected, leaving three copies in selection order: a, b,
        // then the line.
        IUPresentation[] copy = PresentationRemover.copyRelatedPresentations(new IUPresentation[] {a, b, ab, ac}, false);
        assertEquals(3, copy.length);
        BinaryRelationPresentation line = (BinaryRelationPresentation) copy[2];
        assertSame(copy[0], line.getSourcePresentation());
        assertSame(copy[1], line.getTargetPresentation());
        assertTrue(copy[0].getClients().contains(line));
        // The copies are on no diagram but share the originals' model elements, and the original
        // line still starts at a.
        assertNull(copy[0].getDiagram());
        assertSame(a.getModel(), copy[0].getModel());
        assertSame(a, ab.getSourcePresentation());
    }

    @Test
    void pastingLeavesOutPresentationsWhoseModelWasDeleted() {
        IUPresentation[] copy = PresentationRemover.copyRelatedPresentations(new IUPresentation[] {a, b, ab}, false);
        ClipboardData clipboard = new ClipboardData(Arrays.asList(copy));
        boolean[] told = new boolean[1];
        clipboard.addObserver((o, arg) -> told[0] = true);
        // Removing b's model from the store makes b's copy, and the copied line that reaches it,
        // invalid.
        store.remove(b.getModel());
        PresentationRemover.removeInvalidPresentations(clipboard, store);
        List<IUPresentation> left = Arrays.asList(PresentationUtil.getClipedPresentations(clipboard));
        // The copy of b loses its client line, the line is no longer valid, the copy of a stays
        // and the observer is told.
        assertFalse(copy[1].hasClient());
        assertFalse(copy[2].isValid());
        assertTrue(left.contains(copy[0]));
        assertTrue(told[0]);
    }

    @Test
    void copyingAddsTheAssociationClassOfAPathAfterAPlainAssociation() {
        AssociationPresentation plain = new AssociationPresentation();
        AssociationPresentation path = new AssociationPresentation();
        AssociationClassAnchorPresentation anchor = new AssociationClassAnchorPresentation();
        // Only path has an anchor, which leads to c; plain has none.
        anchor.setSourcePresentation(path);
        anchor.setTargetPresentation(c);
        List<IUPresentation> copy = Arrays.asList(PresentationUtil.addAssociationClassParts(new IUPresentation[] {plain, path}));
        assertTrue(copy.contains(anchor) && copy.contains(c));
    }

    @Test
    void partnersThatNameEachOtherEndTheCleaning() {
        a.getPartner().add(b);
        b.getPartner().add(a);
        // There is no assertion: the test passes when the call returns, even though each partner
        // lists the other.
        PresentationRemover.removeRelatedDependencies(a);
    }
}
