package JP.co.obnevio.caddies.jomt.jmodel;

/** The frame around a diagram, named with it. */
public interface IFramePresentation extends ILabelPresentation {
}
