package JP.co.obnevio.caddies.jomt.jviewElement;

import unnamed.DiagramElement;

/** A figure that holds other figures and is drawn as one block with them. */
public class GroupElement extends DiagramElement {
    public GroupElement(Object userObject) {
        super(userObject);
    }

    @Override
    public boolean isGroup() {
        return true;
    }
}
