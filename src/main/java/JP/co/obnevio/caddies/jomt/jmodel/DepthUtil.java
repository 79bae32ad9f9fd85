/*
 * Both methods filter a collection of presentations down to IJomtPresentation and take the least
 * or the greatest getDepth value. Other objects are skipped.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.Collection;

/** The front and back depths among presentations; 0 when there are none. */
public final class DepthUtil {
    private DepthUtil() {
    }

    /**
     * For example, depths 3, -1 and 5 give -1 here and 5 from getMaxDepth.
     */
    public static int getMinDepth(Collection presentations) {
        return presentations.stream().filter(p -> p instanceof IJomtPresentation)
            .mapToInt(p -> ((IJomtPresentation) p).getDepth()).min().orElse(0);
    }

    public static int getMaxDepth(Collection presentations) {
        return presentations.stream().filter(p -> p instanceof IJomtPresentation)
            .mapToInt(p -> ((IJomtPresentation) p).getDepth()).max().orElse(0);
    }
}
