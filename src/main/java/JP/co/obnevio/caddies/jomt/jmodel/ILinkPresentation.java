package JP.co.obnevio.caddies.jomt.jmodel;

/** A link between two instances. */
public interface ILinkPresentation extends IBinaryRelationPresentation {
}
