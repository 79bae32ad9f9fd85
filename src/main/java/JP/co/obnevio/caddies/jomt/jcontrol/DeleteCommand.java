/*
 * Collects the current view's selection without frames, adds the path presentations tied to each
 * selected association path, and removes each collected presentation that is still on the diagram.
 * Before p.remove(), PresentationRemover handles the extra cases of classifiers, labels and
 * dependencies. Lines and parts left without an anchor are then swept away, all in one
 * transaction, and the view's selection is cleared at the end.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IDependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jutil.PresentationRemover;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.BaseCommand;

/**
 * Deletes the selected presentations from the current diagram, in one transaction, with the lines
 * that lose an end; the elements they show stay in the model. The diagram's frame stays.
 */
public class DeleteCommand extends BaseCommand {
    @Override
    public void execute() {
        DiagramView view = WindowContext.getCurrentDiagramView();
        // No view gives an empty selection, so the command returns before any transaction starts.
        IUPresentation[] selected = view == null ? new IUPresentation[0]
            : PresentationUtil.removeFramePresentations(view.getSelectedPresentations());
        if (selected.length == 0) {
            return;
        }
        // Insertion order keeps the selection order; a path presentation that is both selected and
        // pulled in through an association is removed only once.
        Set<IUPresentation> targets = new LinkedHashSet<>();
        for (IUPresentation p : selected) {
            targets.add(p);
            if (p instanceof IAssociationPathPresentation) {
                targets.addAll(PresentationUtil.getDeletedAssociationPathPresentations((IAssociationPathPresentation) p));
            }
        }
        JomtEntityStore doc = ProjectContext.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            for (IUPresentation p : targets) {
                // A target not in the diagram's presentations at this moment is skipped, so a
                // target that has already left the list is not removed again.
                if (view.getDiagram().getPresentations().contains(p)) {
                    remove(p);
                }
            }
            // Runs on the diagram's live list after every target is gone, so it sees all removals.
            removeDetachedRelations(view.getDiagram().getPresentations());
            doc.commitTransaction();
        } catch (BadTransactionException | RuntimeException e) {
            doc.abortTransaction();
            setResult(1);
            ErrorReporter.showException(e);
        }
        // Cleared whether the transaction committed or aborted.
        view.clearSelection();
    }

    /** Removes p with the hidden dependencies and lone interfaces that go with it. */
    private static void remove(IUPresentation p) {
        if (p instanceof IClassifierPresentation) {
            PresentationRemover.removePartnerHiddenDependencies((IClassifierPresentation) p);
        }
        if (p instanceof ILabelPresentation) {
            PresentationRemover.removeLabelledRelations((ILabelPresentation) p);
        }
        // Only a dependency whose model is a UDependency and whose target is a classifier
        // presentation takes this extra step.
        if (p instanceof IDependencyPresentation && p.getModel() instanceof UDependency
            && ((IDependencyPresentation) p).getTargetPresentation() instanceof IClassifierPresentation) {
            PresentationRemover.removeDependencySupplierPresentations((UDependency) p.getModel(), (IDependencyPresentation) p,
                (IClassifierPresentation) ((IDependencyPresentation) p).getTargetPresentation());
        }
        // The related removals run first, while p is still in place.
        p.remove();
    }

    /** Removes the lines of the diagram that lost an end and the parts (qualifier boxes) of removed lines, until none is left. */
    private static void removeDetachedRelations(List<IUPresentation> presentations) {
        boolean removed = true;
        // Repeats until a pass removes nothing: when a class box is deleted, its association line
        // goes in the first pass, and a line whose end was that association goes in the second.
        while (removed) {
            removed = false;
            // A copy is walked because p.remove() may change the diagram's list during the pass.
            for (IUPresentation p : new ArrayList<>(presentations)) {
                IJomtPresentation parent = p instanceof IJomtPresentation ? ((IJomtPresentation) p).getCompositeParent() : null;
                // && binds tighter than ||, so p goes if its composite parent is gone, or if it is
                // a binary relation with either end gone.
                if (parent != null && !presentations.contains(parent) || p instanceof IBinaryRelationPresentation
                    && (!presentations.contains(((IBinaryRelationPresentation) p).getSourcePresentation())
                        || !presentations.contains(((IBinaryRelationPresentation) p).getTargetPresentation()))) {
                    p.remove();
                    removed = true;
                }
            }
        }
    }
}
