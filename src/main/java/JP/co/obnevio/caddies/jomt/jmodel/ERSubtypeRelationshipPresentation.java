package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/** A subtype line from the supertype (source) through the centre of its own label to the subtype (target). */
public class ERSubtypeRelationshipPresentation extends BinaryRelationPresentation implements IERSubtypeRelationshipPresentation {
    private final LabelPresentation rect = new LabelPresentation();

    @Override
    public boolean isShared() {
        return false;
    }

    @Override
    public ILabelPresentation getRect() {
        return rect;
    }

    @Override
    public IUPresentation getSharedGroup() {
        return null;
    }

    /** The label, not the bends, gives the line its middle point. */
    @Override
    public Pnt2d[] getAllPoints() {
        Pnt2d[] p = super.getAllPoints();
        return new Pnt2d[] {p[0], new Pnt2d(rect.getCenterX(), rect.getCenterY()), p[p.length - 1]};
    }
}
