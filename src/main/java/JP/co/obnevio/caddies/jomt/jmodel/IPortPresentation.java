package JP.co.obnevio.caddies.jomt.jmodel;

/** A port on the border of a classifier. */
public interface IPortPresentation extends ILabelPresentation {
}
