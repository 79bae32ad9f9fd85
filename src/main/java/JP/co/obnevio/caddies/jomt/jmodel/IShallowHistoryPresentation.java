package JP.co.obnevio.caddies.jomt.jmodel;

/** A shallow history, H. */
public interface IShallowHistoryPresentation extends IPseudoStatePresentation {
}
