package JP.co.obnevio.caddies.jomt.jmodel;

/** A partition of an activity diagram. */
public interface ISwimlanePresentation extends ILabelPresentation {
}
