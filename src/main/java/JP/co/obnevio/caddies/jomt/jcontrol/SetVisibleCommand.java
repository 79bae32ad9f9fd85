package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IFramePresentation;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Arrays;
import java.util.List;

import unnamed.BaseCommand;

/**
 * Shows or hides a part of the target presentations (the selected ones unless set): the argument
 * "true" or "false" sets it, any other toggles each target.
 */
public abstract class SetVisibleCommand extends BaseCommand {
    /** Preset targets, or null for the selected presentations. */
    protected List targets;
    protected boolean hasExplicitValue;
    protected boolean visibleValue;

    @Override
    public void setArgumentString(String argument) {
        hasExplicitValue = "true".equalsIgnoreCase(argument) || "false".equalsIgnoreCase(argument);
        visibleValue = "true".equalsIgnoreCase(argument);
    }

    /** Whether the part is shown on a target, for the toggle. */
    protected boolean isVisible(IUPresentation presentation) {
        return false;
    }

    /** Shows or hides the part on a target. */
    protected void applyVisible(IUPresentation presentation, boolean visible) {
        applyVisibility(presentation, visible);
    }

    protected void applyVisibility(IUPresentation presentation, boolean visible) {
    }

    /** The presentations the part belongs to: frames unless a subclass says otherwise. */
    protected boolean isTargetPresentation(IUPresentation presentation) {
        return presentation instanceof IFramePresentation;
    }

    /** True when the target is a qualifier box the base flow may set too. */
    protected boolean isQualifierApplicable(IUPresentation presentation) {
        return false;
    }

    @Override
    public void execute() {
        List list = targets;
        DiagramView view = WindowContext.getCurrentDiagramView();
        if (list == null && view != null) {
            list = Arrays.asList(view.getSelectedPresentations());
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        EntityStore doc = ProjectContext.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            for (Object o : list) {
                IUPresentation p = (IUPresentation) o;
                if (isTargetPresentation(p) || isQualifierApplicable(p)) {
                    applyVisible(p, hasExplicitValue ? visibleValue : !isVisible(p));
                }
            }
            doc.commitTransaction();
        } catch (BadTransactionException | RuntimeException e) {
            doc.abortTransaction();
            ErrorReporter.showException(e);
        }
    }
}
