/*
 * For every diagram in the dropped set, creates a subactivity state named after it, whose
 * submachine is that diagram's state machine, and places it with a new presentation stacked below
 * the drop point.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jmodel.SubactivityStatePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.USubactivityState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.Set;

/** Makes, for each activity diagram dropped, a subactivity state that stands for it, from the drop point down. */
public class CreateSubactivityStateCommand extends CreateStateChartElementCommand {
    private Set elements;
    private Pnt2d location;

    public void setElements(Set elements) {
        this.elements = elements;
    }

    public void setLocation(Pnt2d location) {
        this.location = location;
    }

    @Override
    protected void create(JomtEntityStore store) throws IllegalModelTypeException {
        // Each element must be a UStateChartDiagram or the cast throws; the stacking order follows
        // the set's iteration order.
        for (Object o : elements) {
            UStateChartDiagram dropped = (UStateChartDiagram) o;
            USubactivityState state = new USubactivityState();
            state.setNameString(dropped.getNameString());
            state.setSubmachine(dropped.getStateMachine());
            SubactivityStatePresentation p = new SubactivityStatePresentation();
            // Offset by 60 for each presentation already in created; if place records every
            // presentation there, the third dropped diagram lands at location.y + 120.
            p.setLocation(new Pnt2d(location.x, location.y + 60 * created.size()));
            // One below the smallest depth on the diagram, so the new state gets a depth that no
            // existing presentation has.
            p.setDepth(PresentationUtil.getMinDepth(diagram) - 1);
            place(store, state, containerAt(p), p);
            p.resize();
        }
    }
}
