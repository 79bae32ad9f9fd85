/*
 * Puts the child's element into the parent's namespace and adds a containment line from the
 * parent's box to the child's box, in one transaction. When baseContainment is set, the new line's
 * source end is pinned to the first outer point of that existing line, expressed relative to the
 * parent's rectangle. A UMLSemanticsException is shown as a UML message; any other failure is
 * shown as an exception. Both abort the transaction and set result 1.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IContainmentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.ModelElementUtil;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.BaseCommand;

/**
 * Moves the child's element into the parent's namespace and draws the containment line from the
 * parent; a line drawn onto another containment line starts where that one does.
 */
public class CreateContainmentCommand extends BaseCommand {
    private IContainmentPresentation presentation;
    private ILabelPresentation parent;
    private ILabelPresentation child;
    private UDiagram diagram;
    private boolean shiftDown;
    /**
     * An existing containment line that the new one is drawn onto, or null.
     */
    private IContainmentPresentation baseContainment;

    public void setPresentation(IContainmentPresentation presentation) {
        this.presentation = presentation;
    }

    public void setParent(ILabelPresentation parent) {
        this.parent = parent;
    }

    public void setChild(ILabelPresentation child) {
        this.child = child;
    }

    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    public void setShiftDown(boolean shiftDown) {
        this.shiftDown = shiftDown;
    }

    public void setBaseContainment(IContainmentPresentation baseContainment) {
        this.baseContainment = baseContainment;
    }

    @Override
    public void execute() {
        EntityStore store = ProjectContext.getCurrentProject().doc;
        try {
            store.beginTransaction();
            UModelElement element = child.getModel();
            // The parent's model must be a UNamespace. Otherwise the cast throws and the
            // transaction aborts.
            new SimpleModelElement(store, element).setNamespace((UNamespace) parent.getModel());
            if (baseContainment != null) {
                // Outer point 0 of the existing line is taken as the shared start.
                Pnt2d start = baseContainment.getOuterPoints()[0];
                Rectangle2d r = parent.getRect();
                // The start is stored as fractions of the parent's rectangle. For example, a rect
                // at (100, 50) sized 200×100 with start (150, 150) gives (0.25, 1.0).
                presentation.setSourceEnd((start.x - r.x) / r.width, (start.y - r.y) / r.height);
            }
            store.add(presentation);
            // Source and target are set before layoutRelation, which positions the line between
            // them.
            presentation.setSourcePresentation(parent);
            presentation.setTargetPresentation(child);
            CreateRelationCommand.layoutRelation(presentation);
            // The line is added with a null model because it represents the ownership itself, not
            // a separate element.
            new SimpleDiagram(store, diagram).addPresentation(presentation, null);
            // Checks the moved element in its new namespace before the commit.
            element.ensureWellFormed();
            ModelElementUtil.afterCreate(element);
            store.commitTransaction();
            // Runs only after commit, so the view's selection never points at an aborted line.
            CreateClassifierCommand.finishCreation(presentation, shiftDown);
        } catch (UMLSemanticsException e) {
            store.abortTransaction();
            ErrorReporter.showMessage("uml", e.getMessage());
            setResult(1);
        } catch (BadTransactionException | IllegalModelTypeException | RuntimeException e) {
            store.abortTransaction();
            ErrorReporter.showException(e);
            setResult(1);
        }
    }
}
