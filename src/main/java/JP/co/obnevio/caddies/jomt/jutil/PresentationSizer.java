/*
 * Gives the fixed size a pseudostate presentation is created with, chosen by its kind, and grows
 * the boxes of enclosing states so a state vertex's presentation stays inside them. The kind is
 * read once at construction, so callers check isFixedSize before reading width or height.
 */
package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PseudoStatePresentation;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;

/** The size a presentation is made with: pseudostates have a fixed one by kind, others fit their text. */
public class PresentationSizer {
    /**
     * Width then height; null for presentations that are not pseudostates, so getWidth and
     * getHeight hold only after isFixedSize returns true.
     */
    private final double[] size;

    public PresentationSizer(IJomtPresentation presentation) {
        size = presentation instanceof PseudoStatePresentation ? sizeOf(((PseudoStatePresentation) presentation).getKind()) : null;
    }

    private static double[] sizeOf(String kind) {
        // Any kind not listed gets 20 by 20; fork and join share a flat 60 by 6 bar.
        switch (kind) {
            case "fork":
            case "join":
                return new double[] {60, 6};
            case "junction":
                return new double[] {12, 12};
            case "choice":
                return new double[] {24, 24};
            case "entryPoint":
            case "exitPoint":
                return new double[] {16, 16};
            default:
                return new double[] {20, 20};
        }
    }

    public boolean isFixedSize() {
        return size != null;
    }

    public double getWidth() {
        return size[0];
    }

    public double getHeight() {
        return size[1];
    }

    /** Grows the boxes of the states around a vertex's presentation, on its diagram, until each holds the one inside with a margin of 10. */
    public static void fitContainers(IRectPresentation p) {
        // Walks up the container chain; each box fitted becomes the inner box for the next, so
        // growth spreads outward level by level.
        IRectPresentation inner = p;
        UCompositeState s = p.getModel() instanceof UStateVertex ? ((UStateVertex) p.getModel()).getContainer() : null;
        for (; s != null; s = s.getContainer()) {
            for (Object o : s.getPresentations()) {
                if (o instanceof IRectPresentation && ((IRectPresentation) o).getDiagram() == p.getDiagram()) {
                    IRectPresentation outer = (IRectPresentation) o;
                    Rectangle2d r = inner.getRect();
                    Rectangle2d need = outer.getRect();
                    // Union of the outer box with the inner one padded by 10 per side: inner
                    // (50,50,100,40) padded is (40,40,120,60), and outer (45,45,200,200) becomes
                    // (40,40,205,205), so boxes only grow.
                    need.add(new Rectangle2d(r.x - 10, r.y - 10, r.width + 20, r.height + 20));
                    if (!need.equals(outer.getRect())) {
                        outer.setLocation(new Pnt2d(need.x, need.y));
                        outer.setWidth(need.width);
                        outer.setHeight(need.height);
                    }
                    inner = outer;
                }
            }
        }
    }
}
