package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;

import unnamed.NodeElement;

/**
 * The source of the next relation when it is chosen before the relation mode starts: the figure
 * whose icon button was pressed, until its press is handed on; null when none is.
 */
public final class RelationSourceHolder {
    private RelationSourceHolder() {
    }

    public static IJomtPresentation getSource() {
        NodeElement node = ButtonPressState.getPressedNode();
        return node == null ? null : (IJomtPresentation) ((ElementWrapper) node.getOwner().getUserObject()).getPresentation();
    }
}
