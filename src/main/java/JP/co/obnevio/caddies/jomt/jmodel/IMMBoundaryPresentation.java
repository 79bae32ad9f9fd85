package JP.co.obnevio.caddies.jomt.jmodel;

/** An outline around a topic and its descendants. */
public interface IMMBoundaryPresentation extends IJomtPresentation {
    IMMTopicPresentation getTopic();

    void setTopic(IMMTopicPresentation topic);
}
