package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.List;

/** A swimlane of an activity. */
public class UPartition extends UModelElementImp {
    private boolean dimension;
    private final List contents = new ArrayList();

    /** True for a partition that only groups other partitions along one side. */
    public boolean isDimension() {
        return dimension;
    }

    /** The live list of the vertices in this partition. */
    public List getContents() {
        return contents;
    }
}
