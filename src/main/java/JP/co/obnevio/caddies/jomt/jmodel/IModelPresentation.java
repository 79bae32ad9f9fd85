package JP.co.obnevio.caddies.jomt.jmodel;

/** A model drawn as a package. */
public interface IModelPresentation extends IPackagePresentation {
}
