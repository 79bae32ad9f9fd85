package JP.co.obnevio.caddies.jomt.jviewElement;

/** A figure with a button that switches something on and off, shown only at times. */
public interface ToggleButtonHost extends IconButtonHost {
    boolean isButtonShown();
}
