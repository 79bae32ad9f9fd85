package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;

/**
 * A message from its source activation to its target one. Unlike other lines it stores its ends
 * too, for their heights; their X follow the sides of the activations that face each other (a
 * self message leaves and comes back on the right).
 */
public class MessagePresentation extends BinaryRelationPresentation implements IMessagePresentation {
    private String kind = "call";

    /** "create", "destroy", or another kind such as "call" or "return". */
    public void setKind(String kind) {
        EntityStore.prepareChange(this);
        this.kind = kind;
    }

    @Override
    public Pnt2d[] getAllPoints() {
        Pnt2d[] p = getPoints();
        if (p.length < 2) {
            p = new Pnt2d[] {new Pnt2d(), new Pnt2d()};
        }
        if (getSourcePresentation() instanceof IRectPresentation && getTargetPresentation() instanceof IRectPresentation) {
            IRectPresentation s = (IRectPresentation) getSourcePresentation();
            IRectPresentation t = (IRectPresentation) getTargetPresentation();
            boolean right = isSelfMsgPresentation() || t.getCenterX() >= s.getCenterX();
            p[0].x = right ? s.getMaxX() : s.getMinX();
            p[p.length - 1].x = right == isSelfMsgPresentation() ? t.getMaxX() : t.getMinX();
        }
        return p;
    }

    @Override
    public Pnt2d[] getOuterPoints() {
        return getAllPoints();
    }

    @Override
    public boolean isSelfMsgPresentation() {
        Object s = getSourcePresentation();
        Object t = getTargetPresentation();
        return s == t || s instanceof IActivationPresentation && t instanceof IActivationPresentation
            && ((IActivationPresentation) s).getFather() == ((IActivationPresentation) t).getFather();
    }

    @Override
    public boolean isBranchMessage() {
        return getPoints().length > 2 && !isSelfMsgPresentation();
    }

    @Override
    public boolean isCreateMsgPresentation() {
        return "create".equals(kind);
    }

    @Override
    public boolean isDestroyMsgPresentation() {
        return "destroy".equals(kind);
    }

    /** A reply, drawn dashed with an open arrow head. */
    public boolean isReturnMsgPresentation() {
        return "return".equals(kind);
    }
}
