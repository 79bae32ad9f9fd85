package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.view.swing.MouseButtons;
import JP.co.obnevio.caddies.jomt.jcontrol.CreatePseudoStateOfKindCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IStateVertexPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jmodel.PseudoStatePresentation;

import java.awt.event.MouseEvent;

/**
 * Places a pseudostate of the kind the palette names (one of UPseudostate.KINDS) where the left
 * button is released, in the state or region there; dropped on a transition, it is inserted into it.
 */
public class CreatePseudoStateMode extends CreateStateVertexMode {
    private String kind = "initial";

    @Override
    public void setArgumentString(String argument) {
        kind = argument;
    }

    @Override
    protected IStateVertexPresentation createPresentation() {
        return PseudoStatePresentation.create(kind);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (!MouseButtons.isLeftButton(e) || vertexPresentation == null) {
            return;
        }
        PseudoStatePresentation p = (PseudoStatePresentation) vertexPresentation;
        p.setLocation(toModelPoint(e));
        p.setDepth(PresentationUtil.getMinDepth(getDiagram()) - 1);
        CreatePseudoStateOfKindCommand command = new CreatePseudoStateOfKindCommand(kind);
        command.setPseudoStatePresentation(p);
        command.setDiagram(getDiagram());
        commitElementInsertion(command, "CreatePseudoState", p, e);
        vertexPresentation = null;
        if (e.isShiftDown()) {
            resetState();
        }
        e.consume();
    }
}
