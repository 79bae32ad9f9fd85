package JP.co.obnevio.caddies.jomt.jmodel;

/** A state invariant on a lifeline, shown in braces. */
public interface IStateInvariantPresentation extends ILabelPresentation {
}
