package JP.co.obnevio.caddies.jomt.jmodel;

/** An entry point on the border of a state. */
public interface IEntryPointPresentation extends IStateVertexPresentation {
}
