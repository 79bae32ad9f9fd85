package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
/** A classifier box: name and compartments. */
public interface IClassifierPresentation extends ILabelPresentation {
    /** The bounds with the template-parameter box. */
    Rectangle2d getBoundsRectWithParameter();

    /** The interface presentations drawn with this one in the ball-and-socket notation. */
    List getPartner();

    /** True when relation is the only line on this presentation. */
    boolean isPartnerWithRelationOnly(IBinaryRelationPresentation relation);

    /** Takes this presentation off the diagram, leaving its lines be. */
    void removeSelfOnly();

    /** 1 for a classifier drawn as a box with compartments, 0 otherwise. */
    int getClassType();

    /** The first dependency line on this box that is no usage, or null. */
    IDependencyPresentation getFirstDependency();

    /** The first usage line on this box, or null. */
    IUsagePresentation getFirstUsage();

    /** Attaches the lines on this box at its centre, as an interface icon takes them. */
    void changeEndPointForIF();
}
