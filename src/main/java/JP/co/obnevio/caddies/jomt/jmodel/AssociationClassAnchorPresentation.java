package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/** The dashed line from an association (its source) to the class box of the association class (its target). */
public class AssociationClassAnchorPresentation extends BinaryRelationPresentation implements IAssociationClassAnchorPresentation {
    @Override
    public IUPresentation getAssociationPathPresentation() {
        return getSourcePresentation();
    }

    @Override
    public IUPresentation getAssociationClassPresentation() {
        return getTargetPresentation();
    }
}
