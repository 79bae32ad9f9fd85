package JP.co.obnevio.caddies.jomt.jmodel;

/** A box whose sub elements are drawn inside it and move and grow with it. */
public class CompositePresentation extends LabelPresentation {
}
