package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jviewElement.IconButtonHost;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.DiagramElement;

/** Gestures on a canvas that its icon buttons take part in. */
public final class DiagramUtil {
    private static boolean dragging;

    private DiagramUtil() {
    }

    /** The figures that can show icon buttons. */
    public static List<IconButtonHost> toButtonHosts(Collection<?> views) {
        List<IconButtonHost> hosts = new ArrayList<>();
        for (Object v : views) {
            if (v instanceof IconButtonHost) {
                hosts.add((IconButtonHost) v);
            }
        }
        return hosts;
    }

    /** Starts dragging from a button that does not fire on drags: the buttons stay as they are until the release. */
    public static void startDrag(MouseEvent e) {
        dragging = true;
        e.getComponent().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent released) {
                dragging = false;
                released.getComponent().removeMouseListener(this);
            }
        });
    }

    public static boolean isDragging() {
        return dragging;
    }

    /** Makes the button's figure the selected one, with the keyboard on its canvas. */
    public static void activate(MouseEvent e, DiagramElement owner) {
        if (owner instanceof IconButtonHost) {
            ((IconButtonHost) owner).setSelected(true);
            ((IconButtonHost) owner).setFocused(true);
        }
    }

    /** No gesture here resizes with the keys. */
    public static boolean isKeyResizing(DiagramView view) {
        return false;
    }
}
