package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/** A containment line, the parent at its source. */
public interface IContainmentPresentation extends IBinaryRelationPresentation {
    /** The parent's presentation. */
    IUPresentation getParentPresentation();

    /** True when drawn sharing the parent end with others. */
    boolean isShared();

    IContainmentGroupPresentation getSharedGroup();
}
