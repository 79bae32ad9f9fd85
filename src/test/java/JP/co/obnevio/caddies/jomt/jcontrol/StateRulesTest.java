/*
 * Checks the rules behind the state-machine editing commands on one diagram: inserting a
 * pseudostate or stub into an existing transition, placing pseudostates inside states, adding and
 * deleting regions, which ends a transition may have, and where activity nodes may go once
 * swimlanes exist. setUp gives each test a new current project whose store holds the diagram and
 * its top state. It then creates states A and B through the same creation command that state()
 * uses. insert first draws a transition from A to B, then wraps the node-creating command in an
 * insertion command and runs it.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ActivityDiagramRules;
import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITransitionPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.PseudoStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.StubStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SwimlanePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.TransitionChecker;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.Dialogs;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import unnamed.BaseCommand;

/** The rules under the state jobs, on a state-machine diagram with states A at (0,0) and B at (200,0), 80 by 50. */
class StateRulesTest {
    /**
     * Taken in setUp from the current project's doc, so the test and every command that reaches
     * the store through ProjectContext share one store.
     */
    JomtEntityStore store;
    /**
     * JUnit makes a new test instance for each test by default, so each test gets its own diagram
     * and top state.
     */
    UStateChartDiagram diagram = new UStateChartDiagram();
    UCompositeState top = new UCompositeState();
    CompositeStatePresentation a;
    CompositeStatePresentation b;

    @BeforeEach
    void setUp() throws Exception {
        // A new project replaces the current one in every test, so nothing from an earlier test
        // stays in ProjectContext.
        ProjectContext.setCurrentProject(new Project(new JomtEntityStore()));
        store = ProjectContext.getCurrentProject().doc;
        UStateMachine machine = new UStateMachine();
        machine.setTop(top);
        diagram.setStateMachine(machine);
        // The diagram and the top state are added in a transaction that is committed before any
        // command runs, so the commands start with no open transaction.
        store.beginTransaction();
        store.add(diagram);
        store.add(top);
        store.commitTransaction();
        // Both states are top-level because the parent is null; only their x differs, which leaves
        // a gap between A's right side and B at x 200.
        a = state(0, null);
        b = state(200, null);
    }

    /**
     * Builds a presentation 50 high at (x, 0), then lets CreateCompositeStateCommand make its
     * model, under parent or at the top level when parent is null. The width is never set here, so
     * the presentation keeps its default.
     */
    CompositeStatePresentation state(double x, UCompositeState parent) {
        CompositeStatePresentation p = new CompositeStatePresentation();
        p.setLocation(new Pnt2d(x, 0));
        p.setHeight(50);
        p.setDepth(-1);
        CreateCompositeStateCommand c = new CreateCompositeStateCommand();
        c.setPresentation(p);
        c.setDiagram(diagram);
        c.setParentState(parent);
        c.execute();
        return p;
    }

    /**
     * Only prepares the command and never executes it. Callers can therefore add settings such as
     * setCompositeState first, or hand the command to insert as the wrapped command.
     */
    CreatePseudoStateOfKindCommand pseudostate(String kind, PseudoStatePresentation p, double x, double y) {
        p.setLocation(new Pnt2d(x, y));
        CreatePseudoStateOfKindCommand c = new CreatePseudoStateOfKindCommand(kind);
        c.setPseudoStatePresentation(p);
        c.setDiagram(diagram);
        return c;
    }

    /** Inserts the node that command makes into a new transition A to B. */
    ITransitionPresentation insert(BaseCommand command, IJomtPresentation node, boolean fromSource) {
        CreateTransitionCommand c = new CreateTransitionCommand();
        c.setSource(a);
        c.setTarget(b);
        c.setDiagram(diagram);
        c.execute();
        // The new transition is read back as A's first client. Each test calls insert at most
        // once, so A has no other client at this point.
        ITransitionPresentation t = (ITransitionPresentation) a.getClients().get(0);
        ElementInsertionCommand insertion = new ElementInsertionCommand();
        insertion.setWrappedCommand(command);
        insertion.setTransition(t);
        // With fromSource false, the original transition keeps A as its source and ends at the
        // node, and a new transition runs from the node to B.
        insertion.setFromSource(fromSource);
        insertion.setPresentations(Arrays.asList(node));
        insertion.execute();
        return t;
    }

    @Test
    void aNodeInsertedNearTheTargetEndsTheTransitionThereAndStartsTheNewHalf() {
        // The junction is placed at (150, 10). Its centre ends at (150, 25): x stays 150, and y
        // becomes 25, the middle of the 50-high states at y 0.
        PseudoStatePresentation p = PseudoStatePresentation.create("junction");
        ITransitionPresentation t = insert(pseudostate("junction", p, 150, 10), p, false);
        UTransition original = (UTransition) t.getModel();
        UPseudostate node = (UPseudostate) p.getModel();
        assertSame(a.getModel(), original.getSource());
        assertSame(node, original.getTarget());
        // B is reached through the node's first outgoing transition, which is the new half.
        assertSame(b.getModel(), ((UTransition) node.getOutgoings().get(0)).getTarget());
        assertEquals(new Pnt2d(150, 25), new Pnt2d(p.getCenterX(), p.getCenterY()));
    }

    @Test
    void aFailedCreationUndoesTheWholeInsertion() {
        Dialogs.answer(null);
        // The stub command is given only a diagram, and the insertion uses fromSource true.
        CreateStubStateCommand stub = new CreateStubStateCommand();
        stub.setDiagram(diagram);
        ITransitionPresentation t = insert(stub, new StubStatePresentation(), true);
        // End state 1 is the failure. After it no transaction is left open, the transition still
        // starts at A, and the diagram holds three presentations: A, B and the transition, with no
        // stub.
        assertEquals(1, stub.getEndState());
        assertFalse(store.isInTransaction());
        assertSame(a.getModel(), ((UTransition) t.getModel()).getSource());
        assertEquals(3, diagram.getPresentations().size());
    }

    @Test
    void aPseudostateGoesIntoTheStateAtItsPlaceWhichGrowsUnlessItIsAConnectionPoint() {
        // (70, 40) lies inside A, so the junction becomes A's child. A grows by 12 each way, from
        // 80 by 50 to 92 by 62.
        CreatePseudoStateOfKindCommand junction = pseudostate("junction", PseudoStatePresentation.create("junction"), 70, 40);
        junction.execute();
        assertSame(a.getModel(), junction.getPseudoState().getContainer());
        assertEquals(92, a.getWidth());
        assertEquals(62, a.getHeight());
        // (270, 40) falls within B's span. The exit point is given B explicitly, and B keeps its
        // height of 50.
        CreatePseudoStateOfKindCommand exit = pseudostate("exitPoint", PseudoStatePresentation.create("exitPoint"), 270, 40);
        exit.setCompositeState((UCompositeState) b.getModel());
        exit.execute();
        assertSame(b.getModel(), exit.getPseudoState().getContainer());
        assertEquals(50, b.getHeight());
    }

    @Test
    void aPseudostateThatCannotBePlacedReportsFailure() {
        Dialogs.answer(null);
        PseudoStatePresentation p = PseudoStatePresentation.create("junction");
        // The presentation is put on a new diagram other than the command's, and the command then
        // ends in state 1.
        p.setDiagram(new UStateChartDiagram());
        CreatePseudoStateOfKindCommand c = pseudostate("junction", p, 70, 40);
        c.execute();
        assertEquals(1, c.getEndState());
    }

    @Test
    void regionsLieOneWayAndADeletedRegionHandsItsVerticesToTheOneThatTakesItsPlace() {
        UCompositeState s = (UCompositeState) a.getModel();
        // Two horizontal adds come before one vertical add. The result, two horizontal offsets and
        // no vertical region, shows the vertical add did not split the state the other way.
        AddRegionCommand[] adds = {new AddHorizontalRegionCommand(), new AddHorizontalRegionCommand(), new AddVerticalRegionCommand()};
        for (AddRegionCommand add : adds) {
            add.setCompositeState(s);
            add.execute();
        }
        assertArrayEquals(new double[] {50, 110}, a.getHorizontalRegionOffsets());
        assertEquals(0, a.getVerticalRegionSize());
        // The inner state is made in the region at index 1, the middle one of three.
        CompositeStatePresentation inner = state(10, (UCompositeState) s.getRegions().get(1));
        // Of the two arguments, only one removes a region, since three regions become two. The
        // inner state then belongs to the region now at index 1, the one that took the deleted
        // region's place, and the offset 110 is gone.
        for (String index : new String[] {"second", "1"}) {
            DeleteRegionCommand delete = new DeleteRegionCommand();
            delete.setCompositeState(s);
            delete.setArgumentString(index);
            delete.execute();
        }
        assertEquals(2, s.getRegions().size());
        assertSame(s.getRegions().get(1), ((UCompositeState) inner.getModel()).getContainer());
        assertArrayEquals(new double[] {50}, a.getHorizontalRegionOffsets());
    }

    @Test
    void noTransitionEntersAnInitialOrLeavesAFinal() {
        // A transition may not end at an initial pseudostate or start at a final one. A null
        // source with A as the target is allowed.
        assertFalse(TransitionChecker.canTransition(a, PseudoStatePresentation.create("initial")));
        assertFalse(TransitionChecker.canTransition(PseudoStatePresentation.create("final"), a));
        assertTrue(TransitionChecker.canTransition(null, a));
    }

    @Test
    void onceAnActivityDiagramHasLanesNodesGoOnlyIntoLanes() {
        UActivityDiagram activity = new UActivityDiagram();
        // An activity diagram with no presentations accepts any point, here (500, 500).
        assertTrue(ActivityDiagramRules.canPlaceAt(new Pnt2d(500, 500), activity));
        SwimlanePresentation lane = new SwimlanePresentation(false, false);
        lane.setHeight(300);
        // The all-lanes swimlane carries a UPartition model; the other lane is 300 high. With both
        // on the diagram, (50, 50) is accepted and (500, 500), below that height, is refused.
        SwimlanePresentation all = new SwimlanePresentation(true, false);
        all.setModel(new UPartition());
        activity.getPresentations().add(all);
        activity.getPresentations().add(lane);
        assertTrue(ActivityDiagramRules.canPlaceAt(new Pnt2d(50, 50), activity));
        assertFalse(ActivityDiagramRules.canPlaceAt(new Pnt2d(500, 500), activity));
    }
}
