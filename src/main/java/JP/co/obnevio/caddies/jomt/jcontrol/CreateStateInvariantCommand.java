/*
 * Builds, inside one transaction of the current project's store, an interaction fragment that
 * covers the model role of each given lifeline presentation. It stores that fragment and the
 * invariant presentation, binds the two on the diagram, and nests the presentation under the first
 * lifeline before that lifeline's line and end are recomputed. The presentation, the role list and
 * the diagram must all be set before execute runs.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierRolePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IStateInvariantPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionFragment;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.List;

import unnamed.BaseCommand;

/**
 * Puts a state invariant on lifelines: a fragment covering their roles, shown by the given
 * presentation on the first lifeline, which grows to hold it.
 */
public class CreateStateInvariantCommand extends BaseCommand {
    private IStateInvariantPresentation presentation;
    /**
     * Lifeline presentations in order; the first one hosts the invariant, so the list must hold at
     * least one.
     */
    private List roles;
    private UInteractionDiagram diagram;

    public void setPresentation(IStateInvariantPresentation presentation) {
        this.presentation = presentation;
    }

    public void setClassifierRoles(List roles) {
        this.roles = roles;
    }

    public void setDiagram(UInteractionDiagram diagram) {
        this.diagram = diagram;
    }

    /** The presentation's location already says where it goes. */
    public void setPressY(double y) {
    }

    public void setShiftDown(boolean shiftDown) {
    }

    @Override
    public void execute() {
        JomtEntityStore doc = ProjectContext.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            UInteractionFragment invariant = new UInteractionFragment();
            invariant.setNameString("invariant");
            // Each element is cast to IClassifierRolePresentation and its model to
            // UClassifierRole; a ClassCastException here falls into the catch below and aborts the
            // transaction.
            for (Object role : roles) {
                invariant.getCovereds().add((UClassifierRole) ((IClassifierRolePresentation) role).getModel());
            }
            doc.add(invariant);
            doc.add(presentation);
            new SimpleDiagram(doc, diagram).addPresentation(presentation, invariant);
            // With an empty list get(0) throws IndexOutOfBoundsException, which is caught below,
            // so nothing is committed.
            IClassifierRolePresentation lifeline = (IClassifierRolePresentation) roles.get(0);
            lifeline.addSubElement(presentation);
            presentation.setContainer(lifeline);
            // The lifeline is recomputed only after the presentation is its sub-element and names
            // it as its container.
            lifeline.updateLifeline();
            lifeline.updateTermination();
            doc.commitTransaction();
        } catch (BadTransactionException | IllegalModelTypeException | RuntimeException e) {
            doc.abortTransaction();
            setResult(1);
            ErrorReporter.showException(e);
        }
    }
}
