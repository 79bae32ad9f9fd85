package JP.co.obnevio.caddies.jomt.jviewElement;

/** The figure of one presentation. */
public interface ElementView {
    /** Draws the presentation again as it is now. */
    void refresh();
}
