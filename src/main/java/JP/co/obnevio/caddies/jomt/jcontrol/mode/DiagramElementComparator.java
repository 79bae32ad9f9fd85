package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import java.util.Comparator;

import unnamed.DiagramElement;

/** Orders figures front first: by depth, then by layer, the higher layer first. */
public class DiagramElementComparator implements Comparator<DiagramElement> {
    @Override
    public int compare(DiagramElement a, DiagramElement b) {
        int byDepth = Integer.compare(DiagramMode.computeDepth(a), DiagramMode.computeDepth(b));
        return byDepth != 0 ? byDepth : Integer.compare(b.getLayer(), a.getLayer());
    }
}
