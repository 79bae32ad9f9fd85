package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;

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
}
