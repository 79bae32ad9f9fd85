/*
 * Creates a part with its box. The part is made only when the release lands on a classifier box,
 * which becomes its container; a release anywhere else makes nothing but still consumes the event.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreatePartCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PartPresentation;

import java.awt.event.MouseEvent;

/** Creates a part inside the class box under the pointer; elsewhere nothing is made. */
public class CreatePartMode extends CreateClassifierMode {
    @Override
    protected CreateClassifierCommand createCommand() {
        return new CreatePartCommand();
    }

    @Override
    protected ILabelPresentation createPresentation() {
        return new PartPresentation();
    }

    @Override
    protected String getName() {
        return "CreatePart";
    }

    @Override
    protected boolean isTargetable(IJomtPresentation target) {
        // Any classifier box can hold a part, so isTargetable accepts a class box and also any
        // other IClassifierPresentation.
        return target instanceof IClassifierPresentation;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Recomputes targetContainer at the release point before it is tested; a value left over
        // from an earlier move must not decide the outcome.
        updateTarget(e, false);
        // With no classifier box under the pointer, the inherited release handling is skipped and
        // no part is made. The event is consumed in either case.
        if (targetContainer != null) {
            super.mouseReleased(e);
        }
        e.consume();
    }
}
