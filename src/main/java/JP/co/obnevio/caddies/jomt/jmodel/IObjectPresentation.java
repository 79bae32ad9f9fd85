package JP.co.obnevio.caddies.jomt.jmodel;

/** An object shown on a diagram. */
public interface IObjectPresentation extends ILabelPresentation {
}
