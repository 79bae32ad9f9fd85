package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
/** A state that holds others, possibly in regions. */
public interface ICompositeStatePresentation extends IStatePresentation {
    UCompositeState getCompositeState();

    /** Where the lines between regions stacked top to bottom are, from the top edge, ascending. */
    double[] getHorizontalRegionOffsets();

    /** Where the lines between regions side by side are, from the left edge, ascending. */
    double[] getVerticalRegionOffsets();

    int getHorizontalRegionSize();

    int getVerticalRegionSize();

    /** Region i, whichever way the regions lie. */
    Rectangle2d getRegionBoundsRect(int index);

    UCompositeState getHorizontalRegion(int index);

    UCompositeState getVerticalRegion(int index);

    /** Shows or hides the internal transitions (the actions) of the state. */
    void setAllActionVisibility(boolean visible);
}
