package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.jomt.jmodel.ActivityDiagramRules;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateChartDiagram;

/** A diagram of an activity graph, which is a kind of state machine. */
public class UActivityDiagram extends UStateChartDiagram {
    public UActivityDiagram() {
        super("Activity Diagram");
    }

    /** The name as a file name: the characters files may not hold become "_". */
    public String getFileNameString() {
        return getNameString().replaceAll("[\\\\/:*?\"<>|\\r\\n]", "_");
    }

    /** The last column of the grid of lanes: the lanes side by side, less one. */
    public int getHorizontalMaxLevel() {
        return ActivityDiagramRules.getLanes(this, false).size() - 1;
    }

    /** The last row: the lanes one under another, less one. */
    public int getVerticalMaxLevel() {
        return ActivityDiagramRules.getLanes(this, true).size() - 1;
    }
}
