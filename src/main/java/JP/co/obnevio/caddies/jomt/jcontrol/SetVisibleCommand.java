package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IFramePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseCommand;

/**
 * Shows or hides a part of the selected presentations (or of preset targets): the argument "true"
 * or "false" sets it, anything else turns it over on each.
 */
public abstract class SetVisibleCommand extends BaseCommand {
    protected IUPresentation[] targets;
    protected boolean hasExplicitValue;
    protected boolean visibleValue;

    @Override
    public void setArgumentString(String arg) {
        hasExplicitValue = "true".equalsIgnoreCase(arg) || "false".equalsIgnoreCase(arg);
        visibleValue = "true".equalsIgnoreCase(arg);
    }

    /** The presentations the part belongs to: frames here. */
    protected boolean isTargetPresentation(IUPresentation presentation) {
        return presentation instanceof IFramePresentation;
    }

    protected boolean isVisible(IUPresentation presentation) {
        return false;
    }

    protected void applyVisible(IUPresentation presentation, boolean visible) {
    }

    @Override
    public void execute() {
        DiagramView view = WindowContext.getCurrentDiagramView();
        IUPresentation[] all = targets != null ? targets : view == null ? new IUPresentation[0] : view.getSelectedPresentations();
        List<IUPresentation> chosen = new ArrayList<>();
        for (IUPresentation p : all) {
            if (isTargetPresentation(p)) {
                chosen.add(p);
            }
        }
        if (chosen.isEmpty()) {
            return;
        }
        JomtEntityStore doc = ProjectContext.getCurrentProject().doc;
        try {
            doc.beginTransaction();
            for (IUPresentation p : chosen) {
                boolean visible = hasExplicitValue ? visibleValue : !isVisible(p);
                if (visible != isVisible(p)) {
                    applyVisible(p, visible);
                }
            }
            doc.commitTransaction();
        } catch (BadTransactionException | RuntimeException e) {
            doc.abortTransaction();
            setResult(1);
            ErrorReporter.showException(e);
        }
    }
}
