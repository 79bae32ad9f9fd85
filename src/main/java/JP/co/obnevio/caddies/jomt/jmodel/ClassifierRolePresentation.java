package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;

/** A role box, labelled "name : Base". */
public class ClassifierRolePresentation extends LabelPresentation implements IClassifierRolePresentation {
    @Override
    public String getLabel() {
        UClassifierRole role = (UClassifierRole) getModel();
        return role.getNameString() + " : " + (role.getBase() == null ? "" : role.getBase().getNameString());
    }

    @Override
    public double getLifelineLocX() {
        return getCenterX();
    }

    /** A role box has no lifeline: it starts and ends at the box's bottom. */
    @Override
    public double getLifelineLocY() {
        return getMaxY();
    }

    @Override
    public double getLifelineMaxY() {
        return getMaxY();
    }
}
