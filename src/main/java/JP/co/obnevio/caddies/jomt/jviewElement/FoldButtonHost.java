package JP.co.obnevio.caddies.jomt.jviewElement;

/** A figure with a button that folds and unfolds what hangs from it, shown only at times. */
public interface FoldButtonHost extends IconButtonHost {
    boolean isButtonShown();
}
