package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;

/** A composite state; the regions of an orthogonal one lie top to bottom or side by side, between lines at offsets. */
public class CompositeStatePresentation extends LabelPresentation implements ICompositeStatePresentation {
    private double[] horizontalOffsets = new double[0];
    private double[] verticalOffsets = new double[0];

    @Override
    public UCompositeState getCompositeState() {
        return (UCompositeState) getModel();
    }

    @Override
    public double[] getHorizontalRegionOffsets() {
        return horizontalOffsets.clone();
    }

    @Override
    public double[] getVerticalRegionOffsets() {
        return verticalOffsets.clone();
    }

    /** Lays the regions top to bottom, between lines at these offsets from the top edge. */
    public void setHorizontalRegionOffsets(double[] offsets) {
        EntityStore.prepareChange(this);
        horizontalOffsets = offsets.clone();
        verticalOffsets = new double[0];
    }

    /** Lays the regions side by side, between lines at these offsets from the left edge. */
    public void setVerticalRegionOffsets(double[] offsets) {
        EntityStore.prepareChange(this);
        verticalOffsets = offsets.clone();
        horizontalOffsets = new double[0];
    }

    @Override
    public int getHorizontalRegionSize() {
        return horizontalOffsets.length == 0 ? 0 : horizontalOffsets.length + 1;
    }

    @Override
    public int getVerticalRegionSize() {
        return verticalOffsets.length == 0 ? 0 : verticalOffsets.length + 1;
    }

    @Override
    public Rectangle2d getRegionBoundsRect(int index) {
        return (horizontalOffsets.length > 0 ? PresentationUtil.getHorizontalRegionBoundsRects(this)
            : PresentationUtil.getVerticalRegionBoundsRects(this)).get(index);
    }

    @Override
    public UCompositeState getHorizontalRegion(int index) {
        return (UCompositeState) getCompositeState().getSubvertexes().get(index);
    }

    @Override
    public UCompositeState getVerticalRegion(int index) {
        return getHorizontalRegion(index);
    }
}
