package JP.co.obnevio.caddies.jomt.jmodel;

/** A free text. */
public interface ITextPresentation extends ILabelPresentation {
}
