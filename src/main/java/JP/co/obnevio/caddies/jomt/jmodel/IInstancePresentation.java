package JP.co.obnevio.caddies.jomt.jmodel;

/** An instance shown on a diagram: a component or node instance. */
public interface IInstancePresentation extends ILabelPresentation {
}
