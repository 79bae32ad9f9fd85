/*
 * Finds the presentation of a diagram lying under a point in one pass over the diagram's
 * presentations, keeping the best candidate seen so far.
 */
package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.util.List;

/** Finds presentations by place. */
public final class PresentationFinder {
    private PresentationFinder() {
    }

    /** The frontmost visible presentation whose bounds hold p, leaving out exclude and, unless withLines, lines. */
    public static IJomtPresentation findPresentationAt(UDiagram diagram, List exclude, Pnt2d p, boolean withLines) {
        // Stays null when nothing qualifies; a null exclude excludes nothing.
        IJomtPresentation found = null;
        for (IUPresentation u : diagram.getPresentations()) {
            if (u instanceof IJomtPresentation && (exclude == null || !exclude.contains(u))
                && (withLines || !(u instanceof IPathPresentation))) {
                IJomtPresentation j = (IJomtPresentation) u;
                // Least depth is frontmost; the strict comparison keeps the earlier of two equally
                // deep hits, and depths 3 then 1 end on the one at 1.
                if (j.getVisibility() && j.getBoundsRect().contains(p) && (found == null || j.getDepth() < found.getDepth())) {
                    found = j;
                }
            }
        }
        return found;
    }
}
