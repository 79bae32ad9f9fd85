package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/** The dashed line from an association to its association class box. */
public interface IAssociationClassAnchorPresentation extends IBinaryRelationPresentation {
    /** The association line the dashed anchor starts on. */
    IUPresentation getAssociationPathPresentation();

    IUPresentation getAssociationClassPresentation();
}
