package JP.co.obnevio.caddies.jomt.jmodel;

/** A dependency line. */
public interface IDependencyPresentation extends IBinaryRelationPresentation {
}
