package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/** Rules of the partitions of activity diagrams. */
public final class ActivityDiagramRules {
    private ActivityDiagramRules() {
    }

    /** The lane at a point: the frontmost one when inner is set, else the backmost; null when none. */
    public static ISwimlanePresentation findSwimlaneAt(UActivityDiagram diagram, Pnt2d p, boolean inner) {
        ISwimlanePresentation found = null;
        for (IUPresentation u : diagram.getPresentations()) {
            if (u instanceof ISwimlanePresentation && !(u instanceof SwimlanePresentation && ((SwimlanePresentation) u).isTop())) {
                ISwimlanePresentation s = (ISwimlanePresentation) u;
                if (s.getRect().contains(p) && (found == null || (s.getDepth() < found.getDepth()) == inner)) {
                    found = s;
                }
            }
        }
        return found;
    }

    /** A node may go anywhere on a diagram without lanes; on one with lanes, only into a lane. */
    public static boolean canPlaceAt(Pnt2d p, UActivityDiagram diagram) {
        return getTopPartition(diagram, true) == null && getTopPartition(diagram, false) == null
            || findSwimlaneAt(diagram, p, true) != null;
    }

    /** The partition that holds the horizontal (or else vertical) lanes of the diagram, or null. */
    public static UPartition getTopPartition(UActivityDiagram diagram, boolean horizontal) {
        for (IUPresentation u : diagram.getPresentations()) {
            if (u instanceof SwimlanePresentation && ((SwimlanePresentation) u).isTop()
                && ((SwimlanePresentation) u).isHorizontal() == horizontal) {
                return (UPartition) u.getModel();
            }
        }
        return null;
    }
}
