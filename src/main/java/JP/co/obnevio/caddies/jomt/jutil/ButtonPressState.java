package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;

import java.awt.event.MouseEvent;

import unnamed.NodeElement;

/** The icon button last pressed and its press, kept for the gesture the button starts. */
public final class ButtonPressState {
    private static NodeElement pressedNode;
    private static MouseEvent pressedEvent;
    private static boolean moved;

    private ButtonPressState() {
    }

    public static void clear() {
        pressedNode = null;
        pressedEvent = null;
        moved = false;
    }

    public static NodeElement getPressedNode() {
        return pressedNode;
    }

    public static void setPressedNode(NodeElement node) {
        pressedNode = node;
    }

    public static MouseEvent getPressedEvent() {
        return pressedEvent;
    }

    public static void setPressedEvent(MouseEvent event) {
        pressedEvent = event;
    }

    /** Set when the pointer left the pressed button before the release. */
    public static void setMoved(boolean value) {
        moved = value;
    }

    /** True while a text is edited in place on the current diagram. */
    public static boolean isEditing() {
        DiagramView view = AppContext.WindowContext.getCurrentDiagramView();
        return view != null && view.getInlineEditor() != null;
    }
}
