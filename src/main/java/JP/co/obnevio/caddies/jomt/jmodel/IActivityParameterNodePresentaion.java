package JP.co.obnevio.caddies.jomt.jmodel;

/** A parameter node on the border of an activity. */
public interface IActivityParameterNodePresentaion extends ILabelPresentation {
}
