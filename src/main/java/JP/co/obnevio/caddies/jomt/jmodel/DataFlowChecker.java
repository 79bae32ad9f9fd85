package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.USubactivityState;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.util.ArrayList;
import java.util.List;

/** Tells data-flow diagrams: activity diagrams with the stereotype «dfd». */
public final class DataFlowChecker {
    private DataFlowChecker() {
    }

    public static boolean isDataFlowDiagram(UDiagram diagram) {
        return diagram instanceof UActivityDiagram && "dfd".equals(diagram.getStereotypeString());
    }

    /** The subactivity states (processes) shown on diagram, each once, in the order of their presentations. */
    public static List getSubactivityStates(UActivityDiagram diagram) {
        List states = new ArrayList();
        for (IUPresentation p : diagram.getPresentations()) {
            if (p.getModel() instanceof USubactivityState && !states.contains(p.getModel())) {
                states.add(p.getModel());
            }
        }
        return states;
    }

    /** The processes of a data-flow diagram, whose levels go into a hierarchy; none for another diagram. */
    public static List getDataFlowElements(UActivityDiagram diagram) {
        return isDataFlowDiagram(diagram) ? getSubactivityStates(diagram) : new ArrayList();
    }
}
