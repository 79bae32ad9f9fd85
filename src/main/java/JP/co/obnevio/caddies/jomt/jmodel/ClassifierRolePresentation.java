/*
 * A role box whose stored lifeline length extends its bounds on a sequence diagram. The lifeline
 * starts at the bottom centre of the box. getLifelineMinLength is worked out from what lies on the
 * lifeline, updateLifeline grows the length to at least that value, and updateTermination moves
 * each termination to the lifeline's end. fitSomeLifelineLengthOfMine brings the lifeline ends of
 * other roles level with this one's.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.USequenceDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.List;

/** A role box, labelled "name : Base", with its lifeline below on a sequence diagram; its sub elements are what lies on the lifeline. */
public class ClassifierRolePresentation extends CompositePresentation implements IClassifierRolePresentation {
    /**
     * The length below the bottom of the box; it starts at 200.
     */
    private double lifelineLength = 200;

    @Override
    public String getLabel() {
        UClassifierRole role = (UClassifierRole) getModel();
        // A role with no base gets an empty base name, as in "a : ".
        return role.getNameString() + " : " + (role.getBase() == null ? "" : role.getBase().getNameString());
    }

    /** The box and, on a sequence diagram, the lifeline below it. */
    @Override
    public Rectangle2d getBoundsRect() {
        return new Rectangle2d(getMinX(), getMinY(), getWidth(), getHeight() + (getDiagram() instanceof USequenceDiagram ? lifelineLength : 0));
    }

    @Override
    public double getLifelineLength() {
        return lifelineLength;
    }

    @Override
    public void setLifelineLength(double length) {
        EntityStore.prepareChange(this);
        lifelineLength = length;
    }

    @Override
    public double getLifelineLocX() {
        return getCenterX();
    }

    @Override
    public double getLifelineLocY() {
        return getMaxY();
    }

    @Override
    public Pnt2d getLifelineLocation() {
        return new Pnt2d(getCenterX(), getLifelineLocY());
    }

    @Override
    public double getLifelineMaxY() {
        return getLifelineLocY() + lifelineLength;
    }

    /** 10 below the lowest activation or invariant on it, and at least 20. */
    @Override
    public double getLifelineMinLength() {
        double min = 20;
        for (IUPresentation p : getAllSubElements()) {
            if (!(p instanceof ITerminationPresentation)) {
                // Example: the lifeline starts at 100 and the lowest activation ends at 250, which
                // gives 250+10-100 = 160.
                min = Math.max(min, ((IRectPresentation) p).getMaxY() + 10 - getLifelineLocY());
            }
        }
        return min;
    }

    @Override
    public void fitSomeLifelineLengthOfMine(List roles) {
        for (Object o : roles) {
            IClassifierRolePresentation role = (IClassifierRolePresentation) o;
            // Example: this lifeline ends at 400 and another role's starts at 120 with a minimum
            // of 160, so its length becomes 280 and it also ends at 400.
            role.setLifelineLength(Math.max(role.getLifelineMinLength(), getLifelineMaxY() - role.getLifelineLocY()));
            role.updateTermination();
            role.updateLifeline();
        }
    }

    @Override
    public void updateTermination() {
        for (IUPresentation p : getAllSubElements()) {
            if (p instanceof ITerminationPresentation) {
                IRectPresentation end = (IRectPresentation) p;
                // The termination is centred horizontally on the box and vertically on the
                // lifeline's end.
                end.setLocation(new Pnt2d(getCenterX() - end.getWidth() / 2, getLifelineMaxY() - end.getHeight() / 2));
            }
        }
    }

    @Override
    public void updateLifeline() {
        // The length only grows here and never shrinks.
        if (lifelineLength < getLifelineMinLength()) {
            setLifelineLength(getLifelineMinLength());
        }
    }

    @Override
    public IActivationPresentation getCreateActivation() {
        for (IUPresentation p : getAllSubElements()) {
            // Returns the first sub element whose highest incoming message is a create message.
            if (p instanceof IActivationPresentation && ((IActivationPresentation) p).isTargetApOfCreateMsg()) {
                return (IActivationPresentation) p;
            }
        }
        return null;
    }
}
