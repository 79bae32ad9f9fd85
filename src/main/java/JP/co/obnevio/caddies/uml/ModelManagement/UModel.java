package JP.co.obnevio.caddies.uml.ModelManagement;

/** The top package of a project's model. */
public class UModel extends UPackageImp {
}
