package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.CompositeStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICompositeStatePresentation;

/** Adds a region below the others, 60 high; a state whose regions lie side by side takes none. */
public class AddHorizontalRegionCommand extends AddRegionCommand {
    @Override
    protected boolean isRegionAddable(ICompositeStatePresentation pre) {
        return pre.getVerticalRegionSize() == 0;
    }

    @Override
    protected void addRegion(ICompositeStatePresentation pre) {
        double[] lines = pre.getHorizontalRegionOffsets();
        double[] more = java.util.Arrays.copyOf(lines, lines.length + 1);
        more[lines.length] = pre.getHeight();
        ((CompositeStatePresentation) pre).setHorizontalRegionOffsets(more);
        pre.setHeight(pre.getHeight() + 60);
    }
}
