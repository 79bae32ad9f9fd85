package JP.co.obnevio.caddies.jomt.jmodel;

/** The frame around a diagram, named with it. */
public interface IFramePresentation extends ILabelPresentation {
    /** From the right edge to where the left edge must be to hold the contents. */
    double getMinResizeLeftWidth();

    /** From the left edge to where the right edge must be to hold the contents. */
    double getMinResizeRightWidth();

    /** From the bottom edge to where the top edge must be to hold the contents. */
    double getMinResizeUpHeight();

    /** From the top edge to where the bottom edge must be to hold the contents. */
    double getMinResizeDownHeight();

    /** The least width that shows the name tab. */
    double getMinWidth();

    double getMinHeight();
}
