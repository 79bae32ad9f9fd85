package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ActivityDiagramRules;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISwimlanePresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;

/** Puts the vertices of activity diagrams into the partitions they are drawn in. */
public final class ActivityPartitionUtil {
    private ActivityPartitionUtil() {
    }

    /** Adds the vertex to the partition of the innermost lane under the centre of its presentation, if any. */
    public static void assignPartition(EntityStore store, UActivityDiagram diagram, UStateVertex vertex, IRectPresentation p) {
        ISwimlanePresentation lane = ActivityDiagramRules.findSwimlaneAt(diagram, new Pnt2d(p.getCenterX(), p.getCenterY()), true);
        if (lane != null && lane.getModel() instanceof UPartition) {
            EntityStore.prepareChange(lane.getModel());
            ((UPartition) lane.getModel()).getContents().add(vertex);
        }
    }
}
