package JP.co.obnevio.caddies.jomt.jviewElement;

/** A figure whose editor is not started by typing on its selected parts. */
public interface IndirectEditorHolder extends EditorHolder {
}
