package JP.co.obnevio.caddies.jomt.jmodel;

/** A free text on a diagram, with no model element. */
public class TextPresentation extends LabelPresentation implements ITextPresentation {
}
