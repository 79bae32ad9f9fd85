package JP.co.obnevio.caddies.jomt.jsystem.context;

import JP.co.obnevio.caddies.jomt.jcontrol.mode.JomtMode;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;

/** Sets the drawing options of a diagram view that its modes read. */
public final class ShapePropertyWriter {
    /** Sets the tool mode of the class named mode (empty: the default mode), and whether the tool stays after use. */
    public static void changeMode(DiagramView view, String mode, boolean lock) {
        try {
            view.setMode(mode == null || mode.isEmpty() ? null : (JomtMode) Class.forName(mode).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            ErrorReporter.showException(e);
        }
        view.setProperty("diagramview.modetoolbar.lock", lock);
    }

    /** The shape of new lines: line, line_right_angle, curve or curve_right_angle. */
    public static void setLineShape(DiagramView view, String shape) {
        view.setProperty("line.shape", shape);
    }

    /** Ends a change of styles: the views are drawn again when it turns off. */
    public static void setActive(boolean active) {
        update(!active);
    }

    /** After an edit: draws the views again when notify is set. */
    public static void update(boolean notify) {
        if (notify) {
            WindowContext.refreshViews();
        }
    }

    /** Whether the elements under the pointer show their icon buttons. */
    public static void setIconButton(DiagramView view, boolean shown) {
        view.setProperty("icon_button", shown);
    }

    /** Whether forks and joins of an activity diagram are placed apart from the partitions. */
    public static void setSynchronizationIndependent(DiagramView view, boolean independent) {
        view.setProperty("synchronization_independent", independent);
    }

    /** Whether a reply message is drawn with each new synchronous message. */
    public static void setReturnMessageAutomatic(DiagramView view, boolean automatic) {
        view.setProperty("return_message_automatic", automatic);
    }

    /** Whether the foreign-key chains of selected ER attributes are highlighted. */
    public static void setERAttributeHighlight(DiagramView view, boolean highlight) {
        view.setProperty("er_attribute_highlight", highlight);
    }
}
