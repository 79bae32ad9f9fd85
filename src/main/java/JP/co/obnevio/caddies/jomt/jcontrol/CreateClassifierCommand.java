package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.context.ProjectContext;
import JP.co.obnevio.caddies.jomt.jsystem.context.WindowContext;
import JP.co.obnevio.caddies.jomt.jutil.ModelElementUtil;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.jomt.jview.ErrorReporter;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import unnamed.BaseCommand;

/**
 * Creates a class (subclasses: other elements) with a default name and its box on a diagram, in
 * the container box when one is set; owned by the container's element when that is a namespace,
 * else by the diagram's. Without Shift the view goes back to the select mode with the box selected.
 */
public class CreateClassifierCommand extends BaseCommand {
    private IJomtPresentation container;
    private IUPresentation presentation;
    private UDiagram diagram;
    private boolean shiftDown;

    public void setContainer(IJomtPresentation container) {
        this.container = container;
    }

    public void setPresentation(IUPresentation presentation) {
        this.presentation = presentation;
    }

    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    public void setShiftDown(boolean shiftDown) {
        this.shiftDown = shiftDown;
    }

    /** The new, unnamed element. */
    protected UModelElement createElement() {
        return new UClassifierImp();
    }

    /** The default name, numbered to be new in its namespace. */
    protected String getBaseName() {
        return "Class";
    }

    /** The stereotype of the new element, or null. */
    protected String getStereotype() {
        return null;
    }

    /** Nests the new box in its container. */
    protected void attach(IJomtPresentation presentation, IRectPresentation container) {
        presentation.setContainer(container);
        container.addSubElement(presentation);
    }

    @Override
    public void execute() {
        EntityStore store = ProjectContext.getCurrentProject().doc;
        try {
            store.beginTransaction();
            UNamespace ns = container != null && container.getModel() instanceof UNamespace
                ? (UNamespace) container.getModel() : diagram.getNamespace();
            UModelElement element = createElement();
            SimpleModelElement simple = new SimpleModelElement(store);
            simple.addElement(element, ns, newName(ns, getBaseName()));
            if (getStereotype() != null) {
                simple.addStereotype(getStereotype());
            }
            store.add(presentation);
            new SimpleDiagram(store, diagram).addPresentation(presentation, element);
            if (container instanceof IRectPresentation) {
                attach((IJomtPresentation) presentation, (IRectPresentation) container);
            }
            if (presentation instanceof ILabelPresentation && ((ILabelPresentation) presentation).getAutoResize()) {
                ((ILabelPresentation) presentation).resize();
            }
            element.ensureWellFormed();
            ModelElementUtil.afterCreate(element);
            store.commitTransaction();
            finishCreation(presentation, shiftDown);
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

    /** base plus the first number from 0 that no element of ns is named with. */
    static String newName(UNamespace ns, String base) {
        for (int i = 0;; i++) {
            String name = base + i;
            boolean used = false;
            for (Object o : ns == null ? java.util.Collections.emptyList() : ns.getOwnedElements()) {
                used |= name.equals(((UModelElement) o).getNameString());
            }
            if (!used) {
                return name;
            }
        }
    }

    /** Without Shift, the view of the new presentation goes back to the select mode with it selected. */
    static void finishCreation(IUPresentation presentation, boolean shiftDown) {
        DiagramView view = WindowContext.getCurrentDiagramView();
        if (!shiftDown && view != null && view.getDiagram() == presentation.getDiagram()) {
            view.setMode(null);
            view.clearSelection();
            view.select(presentation);
        }
    }
}
