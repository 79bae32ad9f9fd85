package JP.co.obnevio.caddies.golf.view.swing;

/** The scrolled area of a diagram view. */
public interface DiagramScrollPane {
    /** Puts the view back to its default tool. */
    void resetTool();
}
