package JP.co.obnevio.caddies.jomt.jmodel;

/** A dependency line from the client (source) to the supplier (target). */
public class DependencyPresentation extends BinaryRelationPresentation implements IDependencyPresentation {
}
