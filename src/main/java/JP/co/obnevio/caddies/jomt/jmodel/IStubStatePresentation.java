package JP.co.obnevio.caddies.jomt.jmodel;

/** A stub state: a bar on the border of a submachine state. */
public interface IStubStatePresentation extends IStateVertexPresentation {
}
