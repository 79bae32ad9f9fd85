package JP.co.obnevio.caddies.jomt.jmodel;

/** A message between activations; its servers are the activations. */
public interface IMessagePresentation extends IBinaryRelationPresentation {
    /** True when it goes from a lifeline back to the same lifeline. */
    boolean isSelfMsgPresentation();

    /** True when it bends on its way, so that it leaves at its second point. */
    boolean isBranchMessage();

    boolean isCreateMsgPresentation();

    boolean isDestroyMsgPresentation();
}
