package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/** A transition, drawn with an arrow head at its target and its name "event [guard] / action". */
public class TransitionPresentation extends BinaryRelationPresentation implements ITransitionPresentation {
    private double[] ends = {0.5, 0.5, 0.5, 0.5};

    public TransitionPresentation() {
        PresentationStyleUtil.setLineArrowType(this, "endarrow");
    }

    @Override
    public double getSourceEndX() {
        return ends[0];
    }

    @Override
    public double getSourceEndY() {
        return ends[1];
    }

    @Override
    public double getTargetEndX() {
        return ends[2];
    }

    @Override
    public double getTargetEndY() {
        return ends[3];
    }

    @Override
    public void setSourceEnd(double x, double y) {
        EntityStore.prepareChange(this);
        ends = new double[] {x, y, ends[2], ends[3]};
    }

    @Override
    public void setTargetEnd(double x, double y) {
        EntityStore.prepareChange(this);
        ends = new double[] {ends[0], ends[1], x, y};
    }

    /** The ends lie at their fractions of the source and target boxes. */
    @Override
    public Pnt2d[] getAllPoints() {
        Pnt2d[] p = super.getAllPoints();
        p[0] = at(getSourcePresentation(), 0, p[0]);
        p[p.length - 1] = at(getTargetPresentation(), 2, p[p.length - 1]);
        return p;
    }

    private Pnt2d at(IUPresentation box, int i, Pnt2d dflt) {
        if (!(box instanceof IJomtPresentation)) {
            return dflt;
        }
        Rectangle2d r = ((IJomtPresentation) box).getBoundsRect();
        return new Pnt2d(r.x + r.width * ends[i], r.y + r.height * ends[i + 1]);
    }
}
