package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/** A containment line from the parent (its source) to a child; shared ones hang from one group. */
public class ContainmentPresentation extends BinaryRelationPresentation implements IContainmentPresentation {
    @Override
    public IUPresentation getParentPresentation() {
        return getSourcePresentation();
    }

    /** Shared when its parent end is a group, which then is its source. */
    @Override
    public boolean isShared() {
        return getSourcePresentation() instanceof IContainmentGroupPresentation;
    }

    @Override
    public IContainmentGroupPresentation getSharedGroup() {
        return isShared() ? (IContainmentGroupPresentation) getSourcePresentation() : null;
    }
}
