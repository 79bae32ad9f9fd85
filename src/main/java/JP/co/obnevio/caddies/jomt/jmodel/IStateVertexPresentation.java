package JP.co.obnevio.caddies.jomt.jmodel;

/** A vertex of a state machine: a state, pseudostate or connection point. */
public interface IStateVertexPresentation extends ILabelPresentation {
}
