package JP.co.obnevio.caddies.jomt.jmodel;

/** A free line drawn through points. */
public class PolyLinePresentation extends PathPresentation implements IPolyLinePresentation {
}
