package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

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
}
