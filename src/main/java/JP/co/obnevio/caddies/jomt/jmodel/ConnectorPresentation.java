package JP.co.obnevio.caddies.jomt.jmodel;

/** A connector line between parts or ports. */
public class ConnectorPresentation extends BinaryRelationPresentation implements IConnectorPresentation {
}
