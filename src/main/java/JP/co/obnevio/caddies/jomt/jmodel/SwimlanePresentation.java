package JP.co.obnevio.caddies.jomt.jmodel;

/** A partition lane; the top one of each direction holds the lanes of that direction. */
public class SwimlanePresentation extends LabelPresentation implements ISwimlanePresentation {
    private final boolean top;
    private final boolean horizontal;

    public SwimlanePresentation(boolean top, boolean horizontal) {
        this.top = top;
        this.horizontal = horizontal;
    }

    public boolean isTop() {
        return top;
    }

    /** True for a lane that runs from left to right. */
    public boolean isHorizontal() {
        return horizontal;
    }
}
