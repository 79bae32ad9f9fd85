package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/** A line from a source presentation to a target presentation. */
public interface IBinaryRelationPresentation extends IPathPresentation {
    IUPresentation getSourcePresentation();

    void setSourcePresentation(IUPresentation source);

    IUPresentation getTargetPresentation();

    void setTargetPresentation(IUPresentation target);

    /** True when the line joins a presentation to itself. */
    default boolean isSelfRelation() {
        return getSourcePresentation() != null && getSourcePresentation() == getTargetPresentation();
    }

    /** True when drawn as a curve. */
    boolean isCurve();

    /** Where the line leaves the source box, as fractions of its width and height. */
    void setSourceEnd(double x, double y);

    void setTargetEnd(double x, double y);

    /** True when the line is drawn with right angles only. */
    boolean isRightAngleConstraint();

    void setRightAngleConstraint(boolean constraint);
}
