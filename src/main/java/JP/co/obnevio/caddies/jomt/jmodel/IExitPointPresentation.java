package JP.co.obnevio.caddies.jomt.jmodel;

/** An exit point on the border of a state. */
public interface IExitPointPresentation extends IStateVertexPresentation {
}
