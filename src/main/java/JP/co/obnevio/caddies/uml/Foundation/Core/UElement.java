package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.io.Serializable;
import javax.swing.undo.StateEditable;

/** Anything a project's entity store holds. */
public interface UElement extends StateEditable, Serializable, IExObservable {
    String getId();
}
