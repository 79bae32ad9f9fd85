/*
 * Removes each element in the target set from the project store, first detaching its presentations
 * from their diagrams and from the store, then removing the element through its SimpleUml wrapper.
 * A Yes/No confirmation comes first unless setShowConfirmation(false) was called, and a
 * transaction wraps the work when useTransaction is set. A BadTransactionException aborts and is
 * reported.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUml;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.ArrayList;
import java.util.Set;

import javax.swing.JOptionPane;

import unnamed.BaseCommand;

/** Removes model elements, with their presentations, from the current project, after the user agrees. */
public class DeleteFromModelCommand extends BaseCommand {
    private Set targets;
    /**
     * True by default, so the user is asked before anything is removed.
     */
    private boolean showConfirmation = true;

    public void setTargetModels(Set targets) {
        this.targets = targets;
    }

    public void setShowConfirmation(boolean showConfirmation) {
        this.showConfirmation = showConfirmation;
    }

    @Override
    public void execute() {
        if (showConfirmation && ErrorReporter.showConfirm("app", "confirm_delete_model.message") != JOptionPane.YES_OPTION) {
            return;
        }
        JomtEntityStore store = ProjectContext.getCurrentProject().doc;
        try {
            if (useTransaction) {
                store.beginTransaction();
            }
            SimpleUmlUtil.setEntityStore(store);
            for (Object o : targets) {
                UModelElement e = (UModelElement) o;
                // Elements no longer in the store, for example ones removed earlier in this loop,
                // are skipped.
                if (!store.contains(e)) {
                    continue;
                }
                // A copy is iterated, so the loop reads a fixed list while presentations are
                // removed.
                for (Object p : new ArrayList(e.getPresentations())) {
                    UDiagram d = ((IUPresentation) p).getDiagram();
                    // Presentations with no diagram are only removed from the store.
                    if (d != null) {
                        EntityStore.prepareChange(d);
                        d.getPresentations().remove(p);
                    }
                    store.remove(p);
                }
                SimpleUml simple = SimpleUmlUtil.getSimpleUml(e);
                simple.remove();
            }
            if (useTransaction) {
                store.commitTransaction();
            }
        } catch (BadTransactionException e) {
            store.abortTransaction();
            ErrorReporter.showException(e);
        }
    }
}
