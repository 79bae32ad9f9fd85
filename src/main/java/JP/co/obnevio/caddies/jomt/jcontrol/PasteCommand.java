/*
 * Pastes the clipboard's presentations onto the current diagram view within one transaction of the
 * project store. It drops entries that are invalid or whose model the store no longer holds,
 * prunes the rest, copies them, gives the copies depths below the diagram's minimum and moves them
 * by the offset. The paste flag in PresentationUtil is on only while the copies are added, and the
 * finally block turns it off.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.ClipboardData;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jutil.PresentationRemover;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import unnamed.BaseCommand;

/**
 * Puts copies of the clipboard's presentations on the current diagram, 10 right and down of
 * where they were copied from (and 10 further each time), in front of what is there, and selects
 * them. Presentations whose element was deleted meanwhile, and the lines that lose an end with
 * them, are left out.
 */
public class PasteCommand extends BaseCommand {
    private static final Vec2d OFFSET = new Vec2d(10, 10);

    @Override
    public void execute() {
        DiagramView view = WindowContext.getCurrentDiagramView();
        ClipboardData clipboard = CopyCommand.getClipboard();
        if (view == null || clipboard == null) {
            return;
        }
        JomtEntityStore doc = ProjectContext.getCurrentProject().doc;
        PresentationRemover.removeInvalidPresentations(clipboard, doc);
        List<IUPresentation> valid = new ArrayList<>();
        for (IUPresentation p : PresentationUtil.getClipedPresentations(clipboard)) {
            // A valid presentation with no model is kept; one with a model is kept only while the
            // store still contains that model.
            if (p.isValid() && (p.getModel() == null || doc.contains(p.getModel()))) {
                valid.add(p);
            }
        }
        // An empty result ends the paste before any transaction, leaving the diagram and selection
        // as they were.
        valid = PresentationRemover.pruneUntilStable(valid, false);
        if (valid.isEmpty()) {
            return;
        }
        // Deepest first, so the copies keep the originals' front-to-back order: with a diagram
        // minimum depth of 0, originals at depths 5 and 2 get copies at -1 and -2.
        valid.sort(Comparator.comparingInt(p -> -((IJomtPresentation) p).getDepth()));
        IUPresentation[] copies = PresentationUtil.getCopy(valid.toArray(new IUPresentation[0]), false);
        // Links each original to its copy by position in the two lists, so valid and copies must
        // stay in the same order.
        PresentationUtil.setActivationRelation(valid, Arrays.asList(copies));
        try {
            doc.beginTransaction();
            PresentationUtil.setPasteCommand(true);
            int depth = PresentationUtil.getMinDepth(view.getDiagram());
            SimpleDiagram diagram = new SimpleDiagram(doc, view.getDiagram());
            for (IUPresentation copy : copies) {
                // The copy's diagram is cleared before it is added to the store and placed on the
                // target diagram.
                copy.setDiagram(null);
                doc.add(copy);
                diagram.addPresentation(copy, copy.getModel());
                ((IJomtPresentation) copy).setDepth(--depth);
                ((IJomtPresentation) copy).move(OFFSET);
            }
            doc.commitTransaction();
        } catch (BadTransactionException | IllegalModelTypeException | RuntimeException e) {
            // Aborting undoes the added copies; the return skips moving the originals and changing
            // the selection.
            doc.abortTransaction();
            setResult(1);
            ErrorReporter.showException(e);
            return;
        } finally {
            PresentationUtil.setPasteCommand(false);
        }
        // Moving the originals as well makes repeated pastes step: the first paste lands at
        // (10,10) from where the shapes were copied, the next at (20,20).
        for (IUPresentation p : valid) {
            ((IJomtPresentation) p).move(OFFSET);
        }
        // After a successful paste, the selection holds the new copies and nothing else.
        view.clearSelection();
        for (IUPresentation copy : copies) {
            view.select(copy);
        }
    }
}
