package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/** An ER subtype relationship: a line to a subtype, through a label that other subtypes may share. */
public interface IERSubtypeRelationshipPresentation extends IBinaryRelationPresentation {
    boolean isShared();

    ILabelPresentation getRect();

    /** The presentation whose clients are the relationships that share the label. */
    IUPresentation getSharedGroup();
}
