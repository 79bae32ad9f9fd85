/*
 * Moves a set of diagram presentations by one vector inside the current project's store. The
 * caller sets the presentations and the vector before calling execute. execute gathers the given
 * presentations and, for box presentations, their sub-elements; it then adds each binary-relation
 * client whose source and target are both gathered, and moves every gathered presentation once.
 * When useTransaction is set, all the moves share one transaction, which is aborted on failure.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.BaseCommand;

/** Moves presentations by a vector, with what they hold and the bends of lines whose both ends move. */
public class MoveCommand extends BaseCommand {
    /**
     * The starting presentations; setPresentations replaces the whole list, so calling it twice
     * keeps only the second collection.
     */
    private final List<IJomtPresentation> presentations = new ArrayList<>();
    private Vec2d moveVector;

    public void setPresentations(Collection<? extends IJomtPresentation> presentations) {
        this.presentations.clear();
        this.presentations.addAll(presentations);
    }

    public void setMoveVector(Vec2d moveVector) {
        this.moveVector = moveVector;
    }

    @Override
    public void execute() {
        JomtEntityStore doc = ProjectContext.getCurrentProject().doc;
        try {
            if (useTransaction) {
                doc.beginTransaction();
            }
            // A LinkedHashSet keeps first-seen order and moves a presentation reached twice only
            // once, for example a shape selected together with the box that holds it.
            Set<IJomtPresentation> moved = new LinkedHashSet<>();
            for (IJomtPresentation p : presentations) {
                collect(p, moved);
            }
            // The loop walks a copy because relations are added to moved inside it; a relation
            // added here is not itself scanned for further clients.
            for (IJomtPresentation p : new ArrayList<>(moved)) {
                for (IUPresentation c : p.getClients()) {
                    // A line is added only when both its ends move; a line with one end fixed is
                    // left out of this command.
                    if (c instanceof IBinaryRelationPresentation
                        && moved.contains(((IBinaryRelationPresentation) c).getSourcePresentation())
                        && moved.contains(((IBinaryRelationPresentation) c).getTargetPresentation())) {
                        moved.add((IJomtPresentation) c);
                    }
                }
            }
            for (IJomtPresentation p : moved) {
                p.move(moveVector);
            }
            if (useTransaction) {
                doc.commitTransaction();
            }
        } catch (BadTransactionException | RuntimeException e) {
            if (useTransaction) {
                doc.abortTransaction();
            }
            // Result 1 marks failure; on success the result is not touched here.
            setResult(1);
            ErrorReporter.showException(e);
        }
    }

    private static void collect(IJomtPresentation p, Set<IJomtPresentation> moved) {
        // add returns false for a presentation already collected, which stops the recursion; only
        // box presentations have sub-elements to follow.
        if (moved.add(p) && p instanceof IRectPresentation) {
            for (IUPresentation sub : ((IRectPresentation) p).getAllSubElements()) {
                collect((IJomtPresentation) sub, moved);
            }
        }
    }
}
