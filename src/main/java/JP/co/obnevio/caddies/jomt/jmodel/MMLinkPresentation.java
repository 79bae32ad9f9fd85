package JP.co.obnevio.caddies.jomt.jmodel;

/** A free link between two topics of a mind map. */
public class MMLinkPresentation extends BinaryRelationPresentation implements IMMLinkPresentation {
    @Override
    public IMMTopicPresentation getSourceTopic() {
        return (IMMTopicPresentation) getSourcePresentation();
    }

    @Override
    public IMMTopicPresentation getTargetTopic() {
        return (IMMTopicPresentation) getTargetPresentation();
    }
}
