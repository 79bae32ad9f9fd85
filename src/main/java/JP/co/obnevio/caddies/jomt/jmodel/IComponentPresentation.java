package JP.co.obnevio.caddies.jomt.jmodel;

/** A component. */
public interface IComponentPresentation extends ILabelPresentation {
}
