package JP.co.obnevio.caddies.jomt.jmodel;

/** A combined fragment of an interaction. */
public interface ICombinedFragmentPresentation extends ILabelPresentation {
}
