package JP.co.obnevio.caddies.jomt.jview;

/** An element both projects have (the same id), taken from the merged project unless ignored. */
public class ChangedMergeItem extends MergeItem {
    public ChangedMergeItem(Object oldElement, Object newElement) {
        super(oldElement, newElement);
    }
}
