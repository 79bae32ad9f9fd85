package JP.co.obnevio.caddies.jomt.jmodel;

/** A free line through points. */
public interface IPolyLinePresentation extends IPathPresentation {
}
