package JP.co.obnevio.caddies.jomt.jviewElement;

/** A figure that shows extra marks over others while something is dragged. */
public interface OverlayFigure {
    void resetOverlay();
}
