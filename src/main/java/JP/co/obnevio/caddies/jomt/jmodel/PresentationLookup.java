package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

/** Finds the presentations of states on the current diagram. */
public final class PresentationLookup {
    private PresentationLookup() {
    }

    /** The presentation of a state on the current diagram; for a region, that of its composite state; or null. */
    public static ICompositeStatePresentation findPresentation(UCompositeState state) {
        UDiagram diagram = WindowContext.getCurrentDiagram();
        for (UCompositeState s = state; s != null; s = s.getContainer()) {
            for (Object p : s.getPresentations()) {
                if (p instanceof ICompositeStatePresentation && ((ICompositeStatePresentation) p).getDiagram() == diagram) {
                    return (ICompositeStatePresentation) p;
                }
            }
        }
        return null;
    }

    /** True when the state is drawn with its contents on the current diagram. */
    public static boolean isExpanded(UCompositeState state) {
        return findPresentation(state) != null;
    }
}
