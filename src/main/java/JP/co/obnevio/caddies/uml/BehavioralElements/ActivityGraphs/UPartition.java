package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

/** A swimlane of an activity. */
public class UPartition extends UModelElementImp {
    private boolean dimension;

    /** True for a partition that only groups other partitions along one side. */
    public boolean isDimension() {
        return dimension;
    }
}
