/*
 * Tests findCompositeStateAt, which maps a diagram point to a composite state. It gives the region
 * of the frontmost composite presentation under the point, else that composite itself, else the
 * machine's top state. The outer state has regions r1 and r2 as its subvertexes and a 200 by 100
 * presentation at the origin. A smaller composite sits inside it at (120,10).
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import static org.junit.jupiter.api.Assertions.*;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StateChartRegionUtilTest {
    UStateChartDiagram diagram = new UStateChartDiagram();
    UCompositeState top = new UCompositeState();
    UCompositeState outer = new UCompositeState();
    UCompositeState r1 = new UCompositeState();
    UCompositeState r2 = new UCompositeState();
    CompositeStatePresentation outerP;
    CompositeStatePresentation innerP;

    @BeforeEach
    void setUp() {
        UStateMachine machine = new UStateMachine();
        machine.setTop(top);
        diagram.setStateMachine(machine);
        outer.getSubvertexes().add(r1);
        outer.getSubvertexes().add(r2);
        // Depth -2 puts the inner state in front of the outer one at -1, as the lookup at
        // (130,20), inside both, shows.
        outerP = state(outer, 0, 0, 200, 100, -1);
        innerP = state(new UCompositeState(), 120, 10, 40, 30, -2);
    }

    /**
     * Makes a composite presentation of the state with the given bounds and depth and adds it to
     * the diagram; the state itself is not added to top.
     */
    CompositeStatePresentation state(UCompositeState s, double x, double y, double w, double h, int depth) {
        CompositeStatePresentation p = new CompositeStatePresentation();
        p.setModel(s);
        p.setLocation(new Pnt2d(x, y));
        p.setWidth(w);
        p.setHeight(h);
        p.setDepth(depth);
        diagram.getPresentations().add(p);
        return p;
    }

    @Test
    void thePointFindsTheRegionOfTheFrontmostCompositeUnderIt() {
        outerP.setHorizontalRegionOffsets(new double[] {40});
        assertSame(r2, StateChartRegionUtil.findCompositeStateAt(diagram, new Pnt2d(20, 60)));
        assertSame(innerP.getModel(), StateChartRegionUtil.findCompositeStateAt(diagram, new Pnt2d(130, 20)));
        // (300,20) lies outside every presentation, so the top state is returned.
        assertSame(top, StateChartRegionUtil.findCompositeStateAt(diagram, new Pnt2d(300, 20)));
    }

    @Test
    void regionsSideBySideAreTriedWhenThereAreNotTwoStacked() {
        outerP.setVerticalRegionOffsets(new double[] {50});
        assertEquals(0, outerP.getHorizontalRegionSize());
        // With no horizontal line and a vertical line at 50, x=20 lies left of it, in r1.
        assertSame(r1, StateChartRegionUtil.findCompositeStateAt(diagram, new Pnt2d(20, 60)));
        outerP.setVerticalRegionOffsets(new double[0]);
        // With no region lines at all, the point gives the composite itself.
        assertSame(outer, StateChartRegionUtil.findCompositeStateAt(diagram, new Pnt2d(20, 60)));
    }
}
