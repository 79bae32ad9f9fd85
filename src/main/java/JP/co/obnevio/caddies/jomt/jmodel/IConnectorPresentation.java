package JP.co.obnevio.caddies.jomt.jmodel;

/** A connector between parts. */
public interface IConnectorPresentation extends IBinaryRelationPresentation {
}
