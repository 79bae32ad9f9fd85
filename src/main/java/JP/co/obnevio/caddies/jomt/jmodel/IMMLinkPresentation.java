package JP.co.obnevio.caddies.jomt.jmodel;

/** A free link between two topics. */
public interface IMMLinkPresentation extends IBinaryRelationPresentation {
    IMMTopicPresentation getSourceTopic();

    IMMTopicPresentation getTargetTopic();
}
