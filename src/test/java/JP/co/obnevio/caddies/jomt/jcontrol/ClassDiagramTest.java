/*
 * Exercises the class-diagram palette modes through mouse events on the fixture's view. A click
 * places a box, and press, drag and release draw a line; each test then reads the model behind the
 * new presentations. twoClasses places classes at (50, 50) and (300, 50), and the line tests press
 * inside the first and release inside the second, so a and b are the two ends. Each draw appends
 * to the diagram, so drawn picks the last presentation of a kind. A refused line is detected by
 * comparing presentation counts before and after.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jcontrol.mode.*;
import JP.co.obnevio.caddies.jomt.jmodel.*;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.UserPreferences;
import JP.co.obnevio.caddies.jomt.jview.Dialogs;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UComponentInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.*;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystem;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClassDiagramTest extends ClassDiagramFixture {
    /**
     * Per-test temporary folder, used as user.home where a test makes its own preferences.
     */
    @TempDir
    Path home;

    /**
     * Set by twoClasses: a is the class at (50, 50), b the class at (300, 50).
     */
    IUPresentation a;
    IUPresentation b;

    /**
     * Places the two classes with the class mode, after setting null as the dialog reply.
     */
    void twoClasses() {
        Dialogs.answer(null);
        a = place(new CreateClassMode(), 50, 50);
        b = place(new CreateClassMode(), 300, 50);
    }

    <T> T drawn(Class<T> kind) {
        // Last presentation of the given kind on the diagram, or null if there is none; reduce
        // keeps the later element of each pair, so it ends on the last match.
        return kind.cast(view.getDiagram().getPresentations().stream().filter(kind::isInstance).reduce((x, y) -> y).orElse(null));
    }

    @Test
    void eachRelationKindIsDrawnFromTheSupplierOrParent() {
        twoClasses();
        // In an association drawn from a to b, a's class is connection 0 and b's is connection 1,
        // and the diagram then holds two qualifier box presentations.
        draw(new CreateAssociationMode(), 70, 70, 320, 70);
        UAssociation as = (UAssociation) drawn(AssociationPresentation.class).getModel();
        assertSame(a.getModel(), as.getConnection(0).getType());
        assertSame(b.getModel(), as.getConnection(1).getType());
        assertEquals(2, view.getDiagram().getPresentations().stream().filter(p -> p instanceof QualifierBoxPresentation).count());
        // For a generalization, the press end a is the parent and the release end b is the child.
        draw(new CreateGeneralizationMode(), 70, 80, 320, 80);
        UGeneralization g = (UGeneralization) drawn(GeneralizationPresentation.class).getModel();
        assertSame(a.getModel(), g.getParent());
        assertSame(b.getModel(), g.getChild());
        // A refine dependency has a as its supplier, and a usage has b as its client.
        draw(new CreateRefineDependencyMode(), 70, 90, 320, 90);
        UDependency refine = (UDependency) drawn(DependencyPresentation.class).getModel();
        assertEquals("refine", refine.getStereotypeString());
        assertSame(a.getModel(), refine.getSupplier().get(0));
        draw(new CreateUsageMode(), 70, 100, 320, 100);
        UUsage use = (UUsage) drawn(UsagePresentation.class).getModel();
        assertTrue(StereotypeUtil.isUse(use));
        assertSame(b.getModel(), use.getClient().get(0));
        // Drawn from b to a, a plain dependency has b as supplier and a as client; undo then takes
        // it off b's supplier list.
        draw(new CreateDependencyMode(), 320, 60, 70, 60);
        UDependency d = (UDependency) drawn(DependencyPresentation.class).getModel();
        assertSame(b.getModel(), d.getSupplier().get(0));
        assertSame(a.getModel(), d.getClient().get(0));
        project.undoManager.undo();
        assertTrue(b.getModel().getSupplierDependencys().isEmpty());
    }

    @Test
    void theDirectionSettingMakesTheLastClickTheParentAndAWrongTargetMakesNothing() {
        // Preferences are made anew under the temporary home before
        // basic.change_direction_of_relation is turned on, and the setting is turned off again at
        // the end.
        System.setProperty("user.home", home.toString());
        AppContext.preferences = new UserPreferences();
        AppContext.preferences.setBoolean("basic.change_direction_of_relation", true);
        twoClasses();
        // With the setting on, a generalization from a to b makes b the parent, the reverse of the
        // default.
        draw(new CreateGeneralizationMode(), 70, 70, 320, 70);
        assertSame(b.getModel(), ((UGeneralization) drawn(GeneralizationPresentation.class).getModel()).getParent());
        IUPresentation pkg = place(new CreatePackageMode(), 50, 250);
        int before = view.getDiagram().getPresentations().size();
        // An association from the package to a class is refused, so the presentation count stays
        // the same.
        draw(new CreateAssociationMode(), 60, 260, 70, 70);
        assertEquals(before, view.getDiagram().getPresentations().size());
        assertTrue(pkg.getModel() instanceof UPackage);
        AppContext.preferences.setBoolean("basic.change_direction_of_relation", false);
    }

    @Test
    void aSelfRelationLoopsOutOfItsBox() {
        twoClasses();
        // Two clicks inside a with the association mode make a line from a to itself. It is drawn
        // with five outer points, and the second one lies right of a's box.
        view.setMode(new CreateAssociationMode());
        click(60, 60, 0);
        click(62, 62, 0);
        AssociationPresentation self = drawn(AssociationPresentation.class);
        assertSame(a, self.getSourcePresentation());
        assertSame(a, self.getTargetPresentation());
        assertEquals(5, self.getOuterPoints().length);
        assertTrue(self.getOuterPoints()[1].x > ((IRectPresentation) a).getMaxX());
    }

    @Test
    void aSecondRealizationIsRefusedAndAnInterfaceWithAUseGetsAPartner() throws Exception {
        Dialogs.answer(null);
        IClassifierPresentation itf = (IClassifierPresentation) place(new CreateInterfaceMode(), 50, 50);
        IUPresentation cls = place(new CreateClassMode(), 300, 50);
        place(new CreateClassMode(), 300, 250);
        draw(new CreateUsageMode(), 70, 70, 320, 270);
        project.doc.beginTransaction();
        // Notation type 3 is set inside a transaction on the document. The interface already has a
        // usage, which was drawn to the lower class.
        itf.setNotationType(3);
        project.doc.commitTransaction();
        // The realization starts from the interface's partner presentation rather than from its
        // box, and its client is the class beside it.
        draw(new CreateRealizationMode(), 60, 60, 320, 70);
        UsagePresentation realization = drawn(UsagePresentation.class);
        assertTrue(StereotypeUtil.isRealize(realization.getModel()));
        assertSame(cls.getModel(), ((UUsage) realization.getModel()).getClient().get(0));
        assertSame(itf.getPartner().get(0), realization.getSourcePresentation());
        int shown = view.getDiagram().getPresentations().size();
        // A second realization toward the same class adds no presentation and leaves one partner.
        draw(new CreateRealizationMode(), 60, 100, 320, 100);
        assertEquals(shown, view.getDiagram().getPresentations().size());
        assertEquals(1, itf.getPartner().size());
    }

    @Test
    void containmentMovesTheChildIntoTheParentAsTheRulesAllow() {
        twoClasses();
        IUPresentation pkg = place(new CreatePackageMode(), 50, 250);
        // Containment drawn from the package to a puts a's class in the package. A second one,
        // started at (60, 180), does the same for b.
        draw(new CreateContainmentMode(), 60, 260, 60, 60);
        assertSame(pkg.getModel(), a.getModel().getNamespace());
        draw(new CreateContainmentMode(), 60, 180, 320, 60);
        assertSame(pkg.getModel(), b.getModel().getNamespace());
        // With a component added, containment between it and a class adds nothing in either
        // direction.
        place(new CreateComponentMode(), 450, 250);
        int lines = view.getDiagram().getPresentations().size();
        draw(new CreateContainmentMode(), 460, 260, 70, 70);
        draw(new CreateContainmentMode(), 70, 70, 460, 260);
        assertEquals(lines, view.getDiagram().getPresentations().size());
        // canContain(a, b) refuses when only a carries requirement and allows it once both do.
        a.getModel().getStereotypes().add(stereotype("requirement"));
        assertFalse(CreateContainmentMode.canContain(a, b));
        b.getModel().getStereotypes().add(stereotype("requirement"));
        assertTrue(CreateContainmentMode.canContain(a, b));
    }

    @Test
    void aConnectorJoinsPartsAndPortsOfOneClassOnly() {
        Dialogs.answer(null);
        // A class k with two parts and a port inside it, and a second class with a part of its
        // own.
        IUPresentation k = place(new CreateClassMode(), 50, 50);
        IUPresentation part1 = place(new CreatePartMode(), 60, 60);
        IUPresentation part2 = place(new CreatePartMode(), 145, 105);
        IUPresentation port = place(new CreatePortMode(), 55, 105);
        place(new CreateClassMode(), 400, 50);
        place(new CreatePartMode(), 410, 60);
        // A connector between the two parts belongs to k, with the pressed part as end 0 and the
        // released part as end 1. The port placed on k has k as server 0, and a connector can also
        // start at the port.
        draw(new CreateConnectorMode(), 100, 80, 200, 130);
        UConnector c = (UConnector) drawn(ConnectorPresentation.class).getModel();
        assertSame(k.getModel(), c.getNamespace());
        assertSame(part1.getModel(), ((UConnectorEnd) c.getEnds().get(0)).getRole());
        assertSame(part2.getModel(), ((UConnectorEnd) c.getEnds().get(1)).getRole());
        assertSame(k, port.getServer(0));
        draw(new CreateConnectorMode(), 55, 105, 200, 135);
        assertSame(port.getModel(), ((UConnectorEnd) ((UConnector) last().getModel()).getEnds().get(0)).getRole());
        int shown = view.getDiagram().getPresentations().size();
        // A connector from a part of k to the part of the other class is refused.
        draw(new CreateConnectorMode(), 100, 80, 450, 80);
        assertEquals(shown, view.getDiagram().getPresentations().size());
    }

    @Test
    void componentsInstancesControlsSubsystemsAndRectanglesArePlacedByAClick() {
        // A component placed inside another is owned by it both in the model and as presentation
        // container, and is named Component0.
        IUPresentation outer = place(new CreateComponentMode(), 50, 50);
        IJomtPresentation inner = (IJomtPresentation) place(new CreateComponentMode(), 60, 60);
        assertSame(outer.getModel(), inner.getModel().getNamespace());
        assertSame(outer, inner.getContainer());
        assertEquals("Component0", inner.getModel().getNameString());
        assertTrue(place(new CreateComponentInstanceMode(), 300, 50).getModel() instanceof UComponentInstance);
        // A component clicked on a component instance is not nested: it has no container, and its
        // owner is the model.
        IJomtPresentation onInstance = (IJomtPresentation) place(new CreateComponentMode(), 310, 60);
        assertNull(onInstance.getContainer());
        assertSame(model, onInstance.getModel().getNamespace());
        // The control-class mode makes a class with stereotype control shown in notation type 1. A
        // subsystem is as tall as its head name block plus 120.
        IClassifierPresentation control = (IClassifierPresentation) place(new CreateControlClassMode(), 300, 200);
        assertEquals("control", control.getModel().getStereotypeString());
        assertEquals(1, control.getNotationType());
        SubsystemPresentation sub = (SubsystemPresentation) place(new CreateSubsystemMode(), 50, 250);
        assertTrue(sub.getModel() instanceof USubsystem);
        assertEquals(sub.getHeadNameBlockHeight() + 120, sub.getHeight());
        // The rectangle mode makes a presentation with no model element, and one undo removes it.
        IUPresentation rect = place(new CreateRectMode(), 400, 300);
        assertTrue(rect instanceof RectPresentation && rect.getModel() == null);
        project.undoManager.undo();
        assertFalse(view.getDiagram().getPresentations().contains(rect));
    }

    @Test
    void theTypeInAliasSettingIsATagOfTheModel() {
        // With the argument type, the command stores type as the model's tagged value under the
        // multi-language tag read below. Run with no argument, it removes that tag.
        SetIndicateTypeForAliasCommand show = new SetIndicateTypeForAliasCommand();
        show.setArgumentString("type");
        show.execute();
        assertEquals("type", model.getTaggedValue("jude.multi_language.indicatory").getValue().getBody());
        new SetIndicateTypeForAliasCommand().execute();
        assertNull(model.getTaggedValue("jude.multi_language.indicatory"));
    }

    /**
     * A bare stereotype carrying only the given name.
     */
    static UStereotype stereotype(String name) {
        UStereotype s = new UStereotype();
        s.setNameString(name);
        return s;
    }
}
