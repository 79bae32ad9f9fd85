package JP.co.obnevio.caddies.jomt.jmodel;

/** A containment line, the parent at its source. */
public interface IContainmentPresentation extends IBinaryRelationPresentation {
    /** True when drawn sharing the parent end with others. */
    boolean isShared();

    IContainmentGroupPresentation getSharedGroup();
}
