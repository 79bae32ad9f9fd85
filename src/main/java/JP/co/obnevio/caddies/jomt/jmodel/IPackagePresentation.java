package JP.co.obnevio.caddies.jomt.jmodel;

/** A package. */
public interface IPackagePresentation extends ILabelPresentation {
}
