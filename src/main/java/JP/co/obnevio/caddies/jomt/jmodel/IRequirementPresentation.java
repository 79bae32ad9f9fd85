package JP.co.obnevio.caddies.jomt.jmodel;

/** A requirement. */
public interface IRequirementPresentation extends IClassifierPresentation {
}
