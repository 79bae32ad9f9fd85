/*
 * Sets the location, width and height of one box presentation in the current project's store. A
 * caller sets the presentation, the location and the size, then calls execute, which applies all
 * three inside one transaction when useTransaction is true. A failure aborts that transaction,
 * sets result 1 and reports the exception.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;

import unnamed.BaseCommand;

/** Gives a box presentation a new location and size. */
public class ResizeCommand extends BaseCommand {
    private IRectPresentation presentation;
    private Pnt2d location;
    /**
     * Width and height stay 0 unless setSize is called; execute applies them as they are, without
     * checks.
     */
    private double width;
    private double height;

    public void setPresentation(IRectPresentation presentation) {
        this.presentation = presentation;
    }

    public void setLocation(Pnt2d location) {
        this.location = location;
    }

    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    /** How far the dragged edge or corner went; location and size already say where the box goes. */
    public void setMoveVector(Vec2d moveVector) {
    }

    @Override
    public void execute() {
        JomtEntityStore doc = ProjectContext.getCurrentProject().doc;
        try {
            if (useTransaction) {
                doc.beginTransaction();
            }
            // Location, width and height are set one after another inside the same transaction, so
            // an abort rolls back whichever of them were already applied.
            presentation.setLocation(location);
            presentation.setWidth(width);
            presentation.setHeight(height);
            if (useTransaction) {
                doc.commitTransaction();
            }
        } catch (BadTransactionException | RuntimeException e) {
            if (useTransaction) {
                doc.abortTransaction();
            }
            // Result 1 tells the caller the resize failed.
            setResult(1);
            ErrorReporter.showException(e);
        }
    }
}
