package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.Map;

/** The line from a parent topic to a child topic. */
public interface IMMEdgePresentation extends IPathPresentation {
    IMMTopicPresentation getParentTopic();

    void setParentTopic(IMMTopicPresentation topic);

    /** Replaces all its styles. */
    void setStyles(Map<String, String> styles);
}
