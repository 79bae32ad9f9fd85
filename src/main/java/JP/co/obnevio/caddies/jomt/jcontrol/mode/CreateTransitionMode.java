/*
 * Makes a transition on release. It uses the two endpoints the relation mode collected, checks
 * that both are state vertices that TransitionChecker allows to connect, then builds a transition
 * line and a command and runs them as one action. If the check fails, nothing is created.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreateTransitionCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jmodel.TransitionChecker;
import JP.co.obnevio.caddies.jomt.jmodel.TransitionPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;

import java.awt.event.MouseEvent;

import unnamed.DndCommandAction;

/** Draws a transition from the vertex pressed on to the vertex released on; none enters an initial or leaves a final. */
public class CreateTransitionMode extends CreateRelationMode {
    @Override
    public void createRelation(MouseEvent e) {
        IJomtPresentation source = endpoints[0];
        IJomtPresentation target = endpoints[1];
        // Both ends need UStateVertex models and TransitionChecker must approve the pair;
        // otherwise the method returns without a command, and the hit-test feedback is not
        // cleared.
        if (!(source.getModel() instanceof UStateVertex) || !(target.getModel() instanceof UStateVertex)
            || !TransitionChecker.canTransition(source, target)) {
            return;
        }
        TransitionPresentation line = new TransitionPresentation();
        // The depth is set one below the diagram's smallest depth, so the new line's depth is
        // lower than that of any presentation already there.
        line.setDepth(PresentationUtil.getMinDepth(getDiagram()) - 1);
        CreateTransitionCommand command = new CreateTransitionCommand();
        command.setBaseTransition(line);
        command.setSource(source);
        command.setTarget(target);
        command.setDiagram(getDiagram());
        // The command receives the Shift state of the releasing event.
        command.setShiftDown(e.isShiftDown());
        // The feedback is cleared only on this path, just before the command runs.
        hitTester.clearFeedback();
        performAction(new DndCommandAction(e.getSource(), e.getID(), "CreateTransition", command, e.getModifiers()));
    }
}
