package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import unnamed.BaseCommand;

/**
 * Inserts or removes space on the current diagram, as one undoable edit: what lies beyond the
 * start moves by the vector, what straddles it grows, and the lines get the points the mode worked
 * out; then the diagram's frame grows to hold everything. Subclasses change the steps.
 */
public class AdjustSpaceCommand extends BaseCommand {
    private Pnt2d startPoint;
    private Vec2d moveVector;
    protected Collection movingPresentations;
    private Collection resizingPresentations;
    /** The points each line gets, ends included, by IPathPresentation. */
    protected Map savedPathPoints;

    public void setStartPoint(Pnt2d startPoint) {
        this.startPoint = startPoint;
    }

    /** Null when the guide is back at the start: nothing changes. */
    public void setMoveVector(Vec2d moveVector) {
        this.moveVector = moveVector;
    }

    public void setMovingPresentations(Collection presentations) {
        movingPresentations = presentations;
    }

    public void setResizingPresentations(Collection presentations) {
        resizingPresentations = presentations;
    }

    public void setPathPoints(Map pathPoints) {
        savedPathPoints = pathPoints;
    }

    /** Shift changes nothing here. */
    public void setShiftDown(boolean shiftDown) {
    }

    @Override
    public void execute() {
        if (moveVector == null) {
            return;
        }
        JomtEntityStore doc = ProjectContext.getCurrentProject().doc;
        saveState();
        try {
            doc.beginTransaction();
            prepareProcess();
            moveLocations(movingPresentations, moveVector);
            moveIntersections(resizingPresentations, startPoint, moveVector);
            adjustPolylines(savedPathPoints.keySet());
            UDiagram diagram = WindowContext.getCurrentDiagram();
            if (diagram != null) {
                PresentationUtil.updateFrame(diagram);
            }
            doc.commitTransaction();
        } catch (BadTransactionException | RuntimeException e) {
            doc.abortTransaction();
            setResult(1);
            ErrorReporter.showException(e);
        } finally {
            restoreState();
        }
    }

    /** Keeps what the steps change for a while and restoreState puts back. */
    protected void saveState() {
    }

    protected void prepareProcess() {
    }

    protected void restoreState() {
    }

    protected void moveLocations(Collection collection, Vec2d moveVector) {
        for (Iterator it = collection.iterator(); it.hasNext();) {
            ((IJomtPresentation) it.next()).move(moveVector);
        }
    }

    /** Grows what straddles the start; nothing here. */
    protected void moveIntersections(Collection collection, Pnt2d start, Vec2d moveVector) {
    }

    /** Gives each line its saved points, less the ends, which follow what the line joins. */
    protected void adjustPolylines(Collection collection) {
        for (Iterator it = collection.iterator(); it.hasNext();) {
            IPathPresentation path = (IPathPresentation) it.next();
            Pnt2d[] all = (Pnt2d[]) savedPathPoints.get(path);
            Pnt2d[] bends = new Pnt2d[all.length - 2];
            System.arraycopy(all, 1, bends, 0, bends.length);
            path.setPoints(bends);
        }
    }
}
