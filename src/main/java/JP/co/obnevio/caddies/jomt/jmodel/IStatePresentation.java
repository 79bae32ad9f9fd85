package JP.co.obnevio.caddies.jomt.jmodel;

/** A state. */
public interface IStatePresentation extends IStateVertexPresentation {
}
