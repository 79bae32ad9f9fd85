package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import java.util.List;

/** A topic of a mind map. */
public interface IMMTopicPresentation extends ILabelPresentation {
    IMMTopicPresentation getParent();

    void setParent(IMMTopicPresentation parent);

    /** The line from the parent topic to this one. */
    IMMEdgePresentation getEdge();

    void setEdge(IMMEdgePresentation edge);

    /** The outline around this topic and its descendants, or null. */
    IMMBoundaryPresentation getBoundary();

    void setBoundary(IMMBoundaryPresentation boundary);

    /** The direct children, in order. */
    List<IMMTopicPresentation> getChildren();

    void setChildren(List<IMMTopicPresentation> children);

    /** All descendants. */
    List<IMMTopicPresentation> getAllChildren();

    boolean isRoot();

    /** True when its children are hidden. */
    boolean isFolded();

    /** False when an ancestor is folded, so the topic is hidden. */
    boolean isShowWithFolded();

    /** Where the layout of its subtree starts. */
    Pnt2d getPosition();
}
