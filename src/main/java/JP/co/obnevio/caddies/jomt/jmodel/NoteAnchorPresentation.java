package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/** The dashed line from a note (its source) to what the note annotates (its target). */
public class NoteAnchorPresentation extends BinaryRelationPresentation implements INoteAnchorPresentation {
    @Override
    public IUPresentation getNotePresentation() {
        return getSourcePresentation();
    }

    @Override
    public UModelElement getAnnotatedElement() {
        return getTargetPresentation() == null ? null : getTargetPresentation().getModel();
    }
}
