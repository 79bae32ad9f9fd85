package JP.co.obnevio.caddies.jomt.jmodel;

/** A package box with its name tab, which may hold others. */
public class PackagePresentation extends LabelPresentation implements IPackagePresentation {
}
