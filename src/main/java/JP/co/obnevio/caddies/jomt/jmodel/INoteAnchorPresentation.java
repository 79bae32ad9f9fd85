package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
/** The line from a note to what it annotates. */
public interface INoteAnchorPresentation extends IBinaryRelationPresentation {
    /** The note at its source end. */
    IUPresentation getNotePresentation();

    /** The element at its target end, which the note annotates. */
    UModelElement getAnnotatedElement();
}
