package JP.co.obnevio.caddies.jomt.jmodel;

/** A deep history, H*. */
public interface IDeepHistoryPresentation extends IPseudoStatePresentation {
}
