package JP.co.obnevio.caddies.jomt.jmodel;

/** A node. */
public interface INodePresentation extends ILabelPresentation {
}
