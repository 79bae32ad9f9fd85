package JP.co.obnevio.caddies.jomt.jmodel;

/** A message between activations; its servers are the activations. */
public interface IMessagePresentation extends IBinaryRelationPresentation {
    /** True for a message that creates its target. */
    boolean isCreateMsgPresentation();
}
