package JP.co.obnevio.caddies.jomt.jmodel;

/** A note. */
public interface INotePresentation extends ILabelPresentation {
}
