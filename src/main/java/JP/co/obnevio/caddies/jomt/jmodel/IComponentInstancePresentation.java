package JP.co.obnevio.caddies.jomt.jmodel;

/** A component instance. */
public interface IComponentInstancePresentation extends IInstancePresentation {
}
