package JP.co.obnevio.caddies.jomt.jmodel;

/** An image shown on a diagram. */
public interface IImagePresentation extends ILabelPresentation {
}
