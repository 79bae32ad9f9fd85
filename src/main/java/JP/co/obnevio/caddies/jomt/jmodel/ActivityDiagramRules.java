package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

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

    /** The lanes one under another (horizontal) or side by side, from the top or the left. */
    public static List<SwimlanePresentation> getLanes(UActivityDiagram diagram, boolean horizontal) {
        List<SwimlanePresentation> lanes = new ArrayList<>();
        for (IUPresentation u : diagram.getPresentations()) {
            if (u instanceof SwimlanePresentation && !((SwimlanePresentation) u).isTop()
                && ((SwimlanePresentation) u).isHorizontal() == horizontal) {
                lanes.add((SwimlanePresentation) u);
            }
        }
        lanes.sort(Comparator.comparingDouble(s -> horizontal ? s.getMinY() : s.getMinX()));
        return lanes;
    }

    /** Scales the columns (or rows) of lanes by size over their count: size is the count times the ratio. */
    public static void resizeGrid(UActivityDiagram diagram, double size, boolean columns) {
        List<SwimlanePresentation> lanes = getLanes(diagram, !columns);
        for (SwimlanePresentation s : lanes) {
            if (columns) {
                s.setWidth(s.getWidth() * size / lanes.size());
            } else {
                s.setHeight(s.getHeight() * size / lanes.size());
            }
        }
    }

    /** Places the lanes edge to edge again, from the first one. */
    public static void updateLayout(UActivityDiagram diagram) {
        for (boolean rows : new boolean[] {true, false}) {
            List<SwimlanePresentation> lanes = getLanes(diagram, rows);
            double at = lanes.isEmpty() ? 0 : rows ? lanes.get(0).getMinY() : lanes.get(0).getMinX();
            for (SwimlanePresentation s : lanes) {
                s.setLocation(rows ? new Pnt2d(s.getMinX(), at) : new Pnt2d(at, s.getMinY()));
                at += rows ? s.getHeight() : s.getWidth();
            }
        }
    }
}
