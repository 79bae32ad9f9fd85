package JP.co.obnevio.caddies.jomt.jmodel;

/** A generalization line. */
public interface IGeneralizationPresentation extends IBinaryRelationPresentation {
    /** True when drawn sharing an arrow head with others. */
    boolean isShared();

    IGeneralizationGroupPresentation getSharedGroup();
}
