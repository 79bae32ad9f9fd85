package JP.co.obnevio.caddies.jomt.jview;

/** One difference between the open project and a project merged into it: the element there and the one coming in. */
public abstract class MergeItem {
    private final Object oldElement;
    private final Object newElement;

    protected MergeItem(Object oldElement, Object newElement) {
        this.oldElement = oldElement;
        this.newElement = newElement;
    }

    public Object getOldElement() {
        return oldElement;
    }

    public Object getNewElement() {
        return newElement;
    }

    /** An ignored change would leave the open project's element as it is; without a review of the items none is. */
    public boolean isIgnored() {
        return false;
    }
}
