package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.ClipboardData;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jutil.PresentationRemover;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Arrays;
import java.util.List;

import unnamed.BaseCommand;

/**
 * Copies the selected presentations of the current diagram to the clipboard: copies of them that
 * keep only the links among themselves, with no reference to a presentation left behind, with the
 * parts of association classes and the groups of shared lines. The diagram's frame is not copied.
 */
public class CopyCommand extends BaseCommand {
    private static ClipboardData clipboard;

    /** What was copied last, or null. */
    static ClipboardData getClipboard() {
        return clipboard;
    }

    @Override
    public void execute() {
        copy(false);
    }

    /** False when nothing is selected. */
    protected boolean copy(boolean cut) {
        DiagramView view = WindowContext.getCurrentDiagramView();
        IUPresentation[] selected = view == null ? new IUPresentation[0]
            : PresentationUtil.removeFramePresentations(view.getSelectedPresentations());
        if (selected.length == 0) {
            return false;
        }
        selected = PresentationUtil.getValidAssociationClass(
            PresentationUtil.addGroup(PresentationUtil.addAssociationClassParts(selected)));
        List<IUPresentation> copies = Arrays.asList(PresentationRemover.copyRelatedPresentations(selected, cut));
        for (IUPresentation copy : copies) {
            copy.getClients().retainAll(copies);
            copy.getServers().retainAll(copies);
        }
        clipboard = new ClipboardData(copies);
        return true;
    }
}
