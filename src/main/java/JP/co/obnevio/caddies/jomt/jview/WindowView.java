package JP.co.obnevio.caddies.jomt.jview;

/** A view shown in a window of its own. */
public interface WindowView {
}
