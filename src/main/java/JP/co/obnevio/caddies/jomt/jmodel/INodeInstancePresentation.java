package JP.co.obnevio.caddies.jomt.jmodel;

/** A node instance. */
public interface INodeInstancePresentation extends IInstancePresentation {
}
