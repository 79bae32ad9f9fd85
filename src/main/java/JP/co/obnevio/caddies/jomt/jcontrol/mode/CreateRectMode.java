/*
 * Creates a rectangle in two steps. The press is swallowed, and the release with the primary
 * button builds the box at the release point and runs one CreateRectCommand through performAction.
 * Releases with any other button are ignored and left unconsumed.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.view.swing.MouseButtons;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateRectCommand;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;

import java.awt.event.MouseEvent;

import unnamed.DndCommandAction;

/** Places a rectangle, a shape of no model element, where the primary button is released. */
public class CreateRectMode extends DiagramMode {
    @Override
    public void mousePressed(MouseEvent e) {
        // The press is consumed and does nothing else, so creation waits for the release.
        e.consume();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (!MouseButtons.isPrimaryButton(e)) {
            return;
        }
        RectPresentation rect = new RectPresentation();
        rect.setLocation(toModelPoint(e));
        // The depth is set one below the smallest depth on the diagram, so the new rectangle's
        // depth is lower than that of every presentation already there.
        rect.setDepth(PresentationUtil.getMinDepth(getDiagram()) - 1);
        CreateRectCommand command = new CreateRectCommand();
        command.setRectPresentation(rect);
        command.setDiagram(getDiagram());
        // Asks the command to report its changes.
        command.setNotifyChanges(true);
        // The command runs wrapped in a DndCommandAction. The action carries the event's source,
        // id and modifiers and is named "CreateRect".
        performAction(new DndCommandAction(e.getSource(), e.getID(), "CreateRect", command, e.getModifiers()));
        e.consume();
    }
}
