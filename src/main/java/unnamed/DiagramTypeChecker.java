package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/** Rules that depend on the kind of a diagram element. */
public final class DiagramTypeChecker {
    private DiagramTypeChecker() {
    }

    /** A connector («internal_connector» action state) exists only for its flows, so it goes with them. */
    public static boolean isDependentSource(UStateVertex vertex) {
        return vertex instanceof UActionState && "internal_connector".equals(vertex.getStereotypeString());
    }

    public static boolean isDependentTarget(UStateVertex vertex) {
        return isDependentSource(vertex);
    }

    /** A class diagram of the robustness classes of an activity («activity_class»). */
    public static boolean isActivityClassDiagram(UDiagram diagram) {
        return "activity_class".equals(diagram.getStereotypeString());
    }

    /** An activity diagram of a business process («process»). */
    public static boolean isProcessDiagram(UDiagram diagram) {
        return "process".equals(diagram.getStereotypeString());
    }
}
