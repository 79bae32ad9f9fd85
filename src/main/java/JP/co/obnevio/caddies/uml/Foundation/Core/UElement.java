package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.io.Serializable;
import javax.swing.undo.StateEditable;

/** Anything a project's entity store holds. */
public interface UElement extends StateEditable, Serializable {
    String getId();
}
