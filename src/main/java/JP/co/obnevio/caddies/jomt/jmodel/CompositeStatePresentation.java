package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;

/** A composite state; the regions of an orthogonal one lie top to bottom or side by side, between lines at offsets. */
public class CompositeStatePresentation extends CompositePresentation implements ICompositeStatePresentation {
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

    /** Region i lies between line i-1 (or the first edge) and line i (or the last edge). */
    @Override
    public Rectangle2d getRegionBoundsRect(int index) {
        boolean stacked = horizontalOffsets.length > 0;
        double[] lines = stacked ? horizontalOffsets : verticalOffsets;
        double from = index == 0 ? 0 : lines[index - 1];
        double to = index < lines.length ? lines[index] : stacked ? getHeight() : getWidth();
        return stacked ? new Rectangle2d(getMinX(), getMinY() + from, getWidth(), to - from)
            : new Rectangle2d(getMinX() + from, getMinY(), to - from, getHeight());
    }

    @Override
    public UCompositeState getHorizontalRegion(int index) {
        return (UCompositeState) getCompositeState().getSubvertexes().get(index);
    }

    @Override
    public UCompositeState getVerticalRegion(int index) {
        return getHorizontalRegion(index);
    }

    @Override
    public void setAllActionVisibility(boolean visible) {
        addStyleMap("state.action.visibility", String.valueOf(visible));
    }
}
