package JP.co.obnevio.caddies.jomt.jviewElement;

/** A figure with an in-place editor for its name. */
public interface EditorHolder {
    /** The DirectEditor of the name, or null. */
    Object getDirectEditor();
}
