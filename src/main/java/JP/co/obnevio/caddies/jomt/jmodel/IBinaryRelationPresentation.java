package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/** A line from a source presentation to a target presentation. */
public interface IBinaryRelationPresentation extends IPathPresentation {
    IUPresentation getSourcePresentation();

    void setSourcePresentation(IUPresentation source);

    IUPresentation getTargetPresentation();

    void setTargetPresentation(IUPresentation target);

    /** True when drawn as a curve. */
    boolean isCurve();

    /** True when its segments are kept level or upright. */
    boolean isRightAngleConstraint();

    void setRightAngleConstraint(boolean rightAngle);
}
