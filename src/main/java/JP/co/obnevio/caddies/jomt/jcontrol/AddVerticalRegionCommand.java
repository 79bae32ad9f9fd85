package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;

/** Adds a region right of the others, 100 wide; a state whose regions lie top to bottom takes none. */
public class AddVerticalRegionCommand extends AddRegionCommand {
    @Override
    protected boolean isRegionAddable(ICompositeStatePresentation pre) {
        return pre.getHorizontalRegionSize() == 0;
    }

    @Override
    protected void addRegion(ICompositeStatePresentation pre) {
        double[] lines = pre.getVerticalRegionOffsets();
        double[] more = java.util.Arrays.copyOf(lines, lines.length + 1);
        more[lines.length] = pre.getWidth();
        ((CompositeStatePresentation) pre).setVerticalRegionOffsets(more);
        pre.setWidth(pre.getWidth() + 100);
    }
}
