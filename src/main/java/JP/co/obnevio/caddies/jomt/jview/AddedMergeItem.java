package JP.co.obnevio.caddies.jomt.jview;

/** An element only the merged project has. */
public class AddedMergeItem extends MergeItem {
    public AddedMergeItem(Object newElement) {
        super(null, newElement);
    }
}
