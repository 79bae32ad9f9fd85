package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/** Tells data-flow diagrams: activity diagrams with the stereotype «dfd». */
public final class DataFlowChecker {
    private DataFlowChecker() {
    }

    public static boolean isDataFlowDiagram(UDiagram diagram) {
        return diagram instanceof UActivityDiagram && "dfd".equals(diagram.getStereotypeString());
    }
}
