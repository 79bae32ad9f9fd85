package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/** The frame around a diagram, named with it; it grows to hold everything on the diagram. */
public class FramePresentation extends LabelPresentation implements IFramePresentation {
    /** False while a command moves many things, so that the frame does not follow each step. */
    public static boolean NEED_UPDATED = true;

    @Override
    public String getLabel() {
        return getDiagram() == null ? "" : getDiagram().getNameString();
    }

    /** Grows to hold the other visible presentations of its diagram, 10 apart from them. */
    @Override
    public void resize() {
        if (!NEED_UPDATED || getDiagram() == null) {
            return;
        }
        Rectangle2d r = getRect();
        for (IUPresentation p : getDiagram().getPresentations()) {
            if (p != this && p instanceof IJomtPresentation && ((IJomtPresentation) p).getVisibility()) {
                Rectangle2d b = ((IJomtPresentation) p).getBoundsRect();
                r.add(new Rectangle2d(b.x - 10, b.y - 10, b.width + 20, b.height + 20));
            }
        }
        setLocation(new Pnt2d(r.x, r.y));
        setWidth(r.width);
        setHeight(r.height);
    }
}
