/*
 * Tests a transition wrapper against an entity store. setUp points SimpleUmlUtil at a fresh store,
 * opens a transaction, adds a state machine and two states, and creates a transition from a to b
 * that carries one presentation. The tests then check four things: a label is parsed into trigger,
 * guard and effect entities; both ends link back and move on retarget; validation reports broken
 * links in a fixed order; and removal detaches everything. The transaction from setUp stays open
 * while each test runs, so every change in a test happens inside it.
 */
package JP.co.obnevio.caddies.uml.SimpleUML;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.*;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SimpleTransitionTest {
    /**
     * JUnit makes a new instance for each test method, so the store, machine and both states are
     * fresh in every test.
     */
    JomtEntityStore store = new JomtEntityStore();
    UStateMachine sm = new UStateMachine();
    UStateImp a = new UStateImp();
    UStateImp b = new UStateImp();
    SimpleTransition st;
    UTransition t;

    @BeforeEach
    void setUp() throws Exception {
        // SimpleUmlUtil is pointed at this test's store before any transition is built; the label
        // test later finds the wrapper through SimpleUmlUtil.getSimpleUml.
        SimpleUmlUtil.setEntityStore(store);
        store.beginTransaction();
        store.add(sm);
        store.add(a);
        store.add(b);
        st = new SimpleTransition(store);
        // The vertex array is source then target: a becomes the source and b the target, as
        // endsAreLinkedBothWays checks.
        t = st.createTransition(sm, new UStateVertex[] {a, b});
        // With one presentation, validate reports no presentation error until the validate test
        // clears this list.
        t.getPresentations().add("shown");
    }

    @Test
    void labelSetsTriggerGuardAndEffect() {
        // The wrapper is looked up from the model element rather than taken from the field; the
        // cast needs the lookup to yield a SimpleTransition.
        SimpleTransition st = (SimpleTransition) SimpleUmlUtil.getSimpleUml(t);
        // The label splits three ways: "ev" before the brackets becomes the trigger, "g" inside
        // them the guard, and "act" after the slash the effect; getName later rebuilds the same
        // text.
        st.setName("ev [g] / act");
        UEvent ev = t.getTrigger();
        UAction act = t.getEffect();
        assertEquals("ev", ev.getNameString());
        assertEquals("g", t.getGuard().getNameString());
        assertEquals("act", act.getNameString());
        assertSame(t, act.getEffectInv());
        assertEquals("ev [g] / act", st.getName());
        assertTrue(store.contains(ev) && store.contains(t.getGuard()) && store.contains(act));

        // Relabelling with only an effect clears trigger and guard and drops the old event and
        // action from the store; the old action no longer points back, so the effect is a new
        // action object.
        st.setName("/ act");
        assertNull(t.getTrigger());
        assertNull(t.getGuard());
        assertEquals("/ act", st.getName());
        assertFalse(store.contains(ev) || store.contains(act));
        assertNull(act.getEffectInv());
    }

    @Test
    void endsAreLinkedBothWays() {
        assertTrue(a.getOutgoings().contains(t) && b.getIncomings().contains(t) && sm.getTransitions().contains(t));
        UStateImp c = new UStateImp();
        store.add(c);
        // Retargeting moves the incoming link: b loses it and c gains exactly this one transition.
        st.setTarget(c);
        assertFalse(b.getIncomings().contains(t));
        assertEquals(List.of(t), c.getIncomings());
    }

    @Test
    void validReferenceModelKeepsBothEnds() {
        // With a label set, validReferenceModel must leave source and target untouched, and a's
        // outgoing list still holds only t.
        st.setName("e / x");
        st.validReferenceModel();
        assertSame(a, t.getSource());
        assertSame(b, t.getTarget());
        assertEquals(List.of(t), a.getOutgoings());
        st.validate();
        assertEquals(List.of(), st.getErrors());
    }

    @Test
    void validateReportsMissingInverseAndEndOutsideStore() {
        st.setName("e / x");
        st.validate();
        assertEquals(List.of(), st.getErrors());

        // Three breakages follow: the source's outgoing link is removed, the target leaves the
        // store, and the presentations are cleared; the errors are expected in the order source,
        // target, presentation.
        a.removeOutgoing(t);
        store.remove(b);
        t.getPresentations().clear();
        st.validate();
        List<String> errors = st.getErrors();
        // Passing the list as the message shows the actual errors when the count is wrong.
        assertEquals(3, errors.size(), errors.toString());
        assertTrue(errors.get(0).startsWith("source") && errors.get(0).endsWith("does not link back"));
        assertTrue(errors.get(1).startsWith("target") && errors.get(1).endsWith("not in the entity store"));
        assertTrue(errors.get(2).startsWith("presentation"));
    }

    @Test
    void removeDetachesEverythingAndTakesAConnectorAlong() {
        // The connector is an action state carrying a stereotype named "internal_connector",
        // linked in both directions, and it becomes the transition's target.
        UActionStateImp connector = new UActionStateImp();
        UStereotype stereotype = new UStereotype();
        stereotype.setNameString("internal_connector");
        connector.getStereotypes().add(stereotype);
        stereotype.getExtendedElements().add(connector);
        store.add(connector);
        st.setTarget(connector);
        st.setName("ev [g] / act");
        // A weight gives the transition data for remove to clear; its tagged values are checked
        // empty afterwards.
        st.setWeight("2");
        UEvent ev = t.getTrigger();

        // Removal takes the connector target out of the store along with the transition and its
        // event, while the ordinary source a stays.
        st.remove();
        assertTrue(a.getOutgoings().isEmpty() && connector.getIncomings().isEmpty() && sm.getTransitions().isEmpty());
        assertNull(t.getSource());
        assertNull(t.getTarget());
        assertNull(t.getTransitionsInv());
        assertFalse(store.contains(t) || store.contains(ev) || store.contains(connector));
        assertTrue(store.contains(a));
        assertTrue(stereotype.getExtendedElements().isEmpty());
        assertTrue(t.getTaggedValues().isEmpty());
    }
}
