package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;

/** A role box, labelled "name : Base". */
public class ClassifierRolePresentation extends LabelPresentation implements IClassifierRolePresentation {
    @Override
    public String getLabel() {
        UClassifierRole role = (UClassifierRole) getModel();
        return role.getNameString() + " : " + (role.getBase() == null ? "" : role.getBase().getNameString());
    }
}
